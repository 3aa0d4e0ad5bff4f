/*
 * Static helpers for configuration read from the resource bundle net.torrerex.sistema.config. The
 * module name read there also drives the derived URL prefix and data-source name. Lookups swallow
 * every exception, so a missing bundle or key yields an empty string. Two methods send an HTTP
 * request and ignore the response body. Others parse a Long with a default and build fixed Quartz
 * scheduler properties.
 */
package net.torrerex.educ.gmoodle.jsf.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;
import java.util.ResourceBundle;

import net.torrerex.util.Param;

public class TorrerexUtil {
    /**
	 * Retornar versao do servidor de aplicacao
	 * */	
    
	public static String getServerVersion() {
		String serverVersion = "";
		try {
			ResourceBundle resource=ResourceBundle.getBundle("net.torrerex.sistema.config");
			serverVersion = resource.getString("ejb3.server.version");
			serverVersion = Param.getVazio(serverVersion);
		}catch(Exception e) {}
		
		if(!Param.temValor(serverVersion)) {
		   serverVersion="";
		}
		return serverVersion;
	}	   
	
	/**
	 * Same lookup pattern as getServerVersion, for the key ear.module.name.
	 */
	public static String getApplicationName() {
		String applicNome = "";
		try {
			ResourceBundle resource=ResourceBundle.getBundle("net.torrerex.sistema.config");
			applicNome = resource.getString("ear.module.name");
			applicNome = Param.getVazio(applicNome);
		}catch(Exception e) {}
		
		if(!Param.temValor(applicNome)) {
			applicNome="";
		}		
		return applicNome;
	}	
	
        
        /**
         * Removes every slash from the module name, so "/escola/" becomes "escola".
         */
        public static String getApplicationNameNoslash() {
		String applicNome = getApplicationName();
                if(applicNome!=null) {
                    applicNome = applicNome.replaceAll("/", "");
                }
		
                if(!Param.temValor(applicNome)) {
                    applicNome="";
                }		
		return applicNome;
	}
        
        
	/**
	 * Prefers url.prefix and falls back to ear.module.name only when that key is absent; a present
	 * but empty url.prefix gives an empty prefix with no fallback.
	 */
	public static String getUrlPrefix() {
		String urlPrefixe = "";
		try {
			ResourceBundle resource=ResourceBundle.getBundle("net.torrerex.sistema.config");
			if(resource.containsKey("url.prefix")) {  
			   urlPrefixe = resource.getString("url.prefix");
			}else {
			  urlPrefixe = resource.getString("ear.module.name");	
			}
			urlPrefixe = Param.getVazio(urlPrefixe);
		}catch(Exception e) {}
		
		if(!Param.temValor(urlPrefixe)) {
			urlPrefixe="";
		}
		
		return urlPrefixe;
	}		
	
	
     /**
      * Opens a connection to wurl and requests its input stream, which sends the request. It
      * closes the stream without reading. Errors are printed, not thrown, and the result is null
      * in every case.
      */
     public static String executeRemoteFile(String wurl) {
 		
     	try {
     	 URL url = new URL(wurl);    
     	 HttpURLConnection conn = (HttpURLConnection) url.openConnection();
     	    
     	 conn.connect();
     	 BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
     	br.close();
     	} catch (Exception e) {
     		e.printStackTrace();
         }  	
     	
     	return null;
     }	
     
     
    public static String executeServletCron(String param) {
    	
    	try {
    	 // The target sits on port 8080 of the local host, followed by the prefix, then
    	 // gmoodle/cron?exec= and the raw param. For example, prefix "escola/" and param "sync"
    	 // give the path escola/gmoodle/cron?exec=sync; param is not URL-encoded.
    	 String wurl  = new StringBuilder("http://localhost:8080/").append(TorrerexUtil.getUrlPrefix()).append("gmoodle/cron?exec=").append(param).toString();
    	 URL url = new URL(wurl);    
    	 HttpURLConnection conn = (HttpURLConnection) url.openConnection();
    	    
    	 conn.connect();
    	 BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
    	br.close();
    	} catch (Exception e) {
    		e.printStackTrace();
        }  	
    	
    	return null;
    }		
        
    /**
     * Returns defaultValue for blank or non-numeric text; for example "42" gives 42 and "abc"
     * gives defaultValue.
     */
    public static Long castToLong(String valor, Long defaultValue) {
        if(!Param.temValor(valor))
            return defaultValue;

         if(Param.isNumeroLong(valor)) {
          return new Long(valor);
         }else {
           return defaultValue;
         }
    }
    
    /**
     * Derives the data-source name from the slash-free module name: "/escola/" gives "escolaDS",
     * and an empty name gives "torrerexDS".
     */
    public static String getJndiDatSourece() {
        String applicNome = TorrerexUtil.getApplicationNameNoslash();
        String jndiDatSourece="torrerexDS";
        if(Param.temValor(applicNome)) {
            jndiDatSourece = new StringBuilder(applicNome).append("DS").toString(); //ex nomeprojetoDS
        }
      return jndiDatSourece;
    }
    
    /**
     * Returns a new Properties object on each call for a Quartz scheduler with 100 worker threads
     * and an in-memory RAMJobStore, so scheduled jobs are lost on restart. A trigger counts as
     * misfired once it is 60000 ms (60 seconds) late.
     */
    public static Properties getSchedulerConf() {
    	Properties prop = new Properties();
        prop.put("org.quartz.scheduler.instanceName", "DefaultQuartzScheduler");
		prop.put("org.quartz.scheduler.rmi.export", "false");
		prop.put("org.quartz.scheduler.rmi.proxy", "false");
		prop.put("org.quartz.scheduler.wrapJobExecutionInUserTransaction", "false");
		prop.put("org.quartz.threadPool.class", "org.quartz.simpl.SimpleThreadPool");
		prop.put("org.quartz.threadPool.threadCount", "100");
		prop.put("org.quartz.threadPool.threadPriority", "5");
		prop.put("org.quartz.threadPool.threadsInheritContextClassLoaderOfInitializingThread", "true");
		prop.put("org.quartz.jobStore.misfireThreshold", "60000");
		prop.put("org.quartz.jobStore.class", "org.quartz.simpl.RAMJobStore");
		return prop;
    }	    
}
