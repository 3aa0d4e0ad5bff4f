#!/bin/bash
# Starts the program: MariaDB (databases torrerex and moodle, the Moodle stand-in), WildFly 26.1.3.Final with the
# DataSource java:/jdbc/torrerexDS and the EAR deployed. Installs what is missing. FRESH=1 empties torrerex first.
set -e
ROOT=$(cd "$(dirname "$0")/.." && pwd)
WF_VERSION=26.1.3.Final
# Under a folder named "server": InstallBean.getUlrDirLog finds the log folder by the JBoss layout <home>/server/<x>/log.
WF_HOME=${WF_HOME:-/opt/server/wildfly-$WF_VERSION}
M2=$HOME/.m2/repository
MYSQL_JAR=$M2/mysql/mysql-connector-java/5.1.49/mysql-connector-java-5.1.49.jar

# MariaDB, from Debian's packages
if ! command -v mariadbd >/dev/null || ! command -v unzip >/dev/null; then
	apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server unzip >/dev/null
fi
if ! mysqladmin ping --silent 2>/dev/null; then
	mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
	(mysqld_safe >/dev/null 2>&1 &)
	for i in $(seq 60); do mysqladmin ping --silent 2>/dev/null && break; sleep 1; done
fi
if [ "$FRESH" = "1" ]; then
	mysql -e "DROP DATABASE IF EXISTS torrerex; DROP DATABASE IF EXISTS moodle;"
fi
mysql -e "CREATE DATABASE IF NOT EXISTS torrerex CHARACTER SET utf8mb4;
	CREATE USER IF NOT EXISTS 'torrerex'@'localhost' IDENTIFIED BY 'torrerex';
	GRANT ALL ON torrerex.* TO 'torrerex'@'localhost';
	CREATE USER IF NOT EXISTS 'moodle'@'localhost' IDENTIFIED BY 'moodle';
	GRANT ALL ON moodle.* TO 'moodle'@'localhost';"
if [ -f "$ROOT/stubs/moodle/schema.sql" ] && ! mysql -e "USE moodle" 2>/dev/null; then
	mysql -e "CREATE DATABASE moodle CHARACTER SET utf8mb4"
	mysql moodle < "$ROOT/stubs/moodle/schema.sql"
	mysql moodle < "$ROOT/stubs/moodle/data.sql"
fi

[ -f "$MYSQL_JAR" ] || mvn -q -B dependency:get -Dartifact=mysql:mysql-connector-java:5.1.49

# SMTP on this machine: GreenMail standalone (SMTP 3025, IMAP 3143, POP3 3110, its API on 3880 so that 8080 stays
# free for WildFly; any user and password)
GM_JAR=$M2/com/icegreen/greenmail-standalone/1.6.15/greenmail-standalone-1.6.15.jar
[ -f "$GM_JAR" ] || mvn -q -B dependency:get -Dartifact=com.icegreen:greenmail-standalone:1.6.15
if ! pgrep -f greenmail-standalone >/dev/null; then
	nohup java -Dgreenmail.setup.test.all -Dgreenmail.hostname=127.0.0.1 -Dgreenmail.auth.disabled \
		-Dgreenmail.api.hostname=127.0.0.1 -Dgreenmail.api.port=3880 \
		-jar "$GM_JAR" > /tmp/greenmail.log 2>&1 &
fi

# The GMoodleXReport plugin stand-in (stubs/gmoodlexreport) on localhost:8090
if ! pgrep -f GMoodleXReportStandIn >/dev/null; then
	bash "$ROOT/stubs/gmoodlexreport/run.sh"
fi

# The EAR
if [ ! -f "$ROOT/ear/target/torrerex.ear" ]; then
	(cd "$ROOT" && mvn -q -B install -DskipTests)
fi

# WildFly, unpacked from Maven Central's wildfly-dist
if [ ! -d "$WF_HOME" ]; then
	mvn -q -B dependency:get -Dartifact=org.wildfly:wildfly-dist:$WF_VERSION:zip
	rm -rf "$WF_HOME.zip" && mkdir -p "$WF_HOME.zip"
	unzip -q "$M2/org/wildfly/wildfly-dist/$WF_VERSION/wildfly-dist-$WF_VERSION.zip" -d "$WF_HOME.zip"
	mv "$WF_HOME.zip/wildfly-$WF_VERSION" "$WF_HOME" && rmdir "$WF_HOME.zip"
	ln -sfn standalone/log "$WF_HOME/log"
fi
if [ ! -f "$WF_HOME/.torrerex-configured" ]; then
	"$WF_HOME/bin/jboss-cli.sh" >/dev/null <<CLI
embed-server --server-config=standalone.xml
module add --name=com.mysql --resources=$MYSQL_JAR --dependencies=javax.api,javax.transaction.api
/subsystem=datasources/jdbc-driver=mysql:add(driver-name=mysql,driver-module-name=com.mysql,driver-class-name=com.mysql.jdbc.Driver)
data-source add --name=torrerexDS --jndi-name=java:/jdbc/torrerexDS --driver-name=mysql --connection-url="jdbc:mysql://localhost:3306/torrerex?useUnicode=true&characterEncoding=UTF-8&useSSL=false" --user-name=torrerex --password=torrerex
stop-embedded-server
CLI
	touch "$WF_HOME/.torrerex-configured"
fi

DEP=$WF_HOME/standalone/deployments
# A running WildFly is stopped and started anew with the EAR: a redeploy into the same JVM keeps the old class loaders.
if pgrep -f "jboss.home.dir=$WF_HOME " >/dev/null; then
	pkill -f "jboss.home.dir=$WF_HOME "
	for i in $(seq 60); do pgrep -f "jboss.home.dir=$WF_HOME " >/dev/null || break; sleep 1; done
	pkill -9 -f "jboss.home.dir=$WF_HOME " && sleep 2 || true
fi
rm -f "$DEP"/torrerex.ear*
cp "$ROOT/ear/target/torrerex.ear" "$DEP/"
if ! pgrep -f "jboss.home.dir=$WF_HOME " >/dev/null; then
	mkdir -p "$WF_HOME/standalone/log"
	LC_ALL=C.UTF-8 nohup "$WF_HOME/bin/standalone.sh" -b 127.0.0.1 > "$WF_HOME/standalone/log/console.log" 2>&1 &
fi
for i in $(seq 300); do
	[ -f "$DEP/torrerex.ear.deployed" ] && break
	if [ -f "$DEP/torrerex.ear.failed" ]; then cat "$DEP/torrerex.ear.failed"; exit 1; fi
	sleep 1
done
[ -f "$DEP/torrerex.ear.deployed" ] || { echo "deployment timed out"; exit 1; }
echo "Running: http://localhost:8080/sistema/ (first run: http://localhost:8080/sistema/_extra_/install/index.jsf, the install wizard), then http://localhost:8080/acesso/logar/form.jsf"
