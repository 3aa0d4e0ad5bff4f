// Stand-in for the RichFaces 3.3 (Ajax4jsf) class of this name, written from its callers in this tree.
package org.ajax4jsf.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A request-scoped bean whose class carries this annotation lives on across the postbacks of the
 * view it was rendered with (see org.ajax4jsf.event.KeepAlivePhaseListener).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface KeepAlive {
}
