/*
 * Holds application settings as a mutable bean: mode and log mode, a database name, version and
 * array of SQL statement strings, a remote host address with admin email and password, file, log
 * and base URL paths, a shared-preference name, a report URI and an array of ServiceProperties.
 * Every getter and setter reads or assigns its field directly with no checks, so an unset field
 * keeps its Java default of 0 or null.
 */
package com.renronor.library.engine.datamodel.dto;

public class IDSApplicationProperties {
	 
	 /**
	  * Plain int codes; nothing in this class limits their values or says what each number means.
	  */
	 private int mode;
	 private int log_mode;
	 private String database_name ; 
	 /**
	  * The setter keeps the caller's array itself and the getter hands that same array back, so
	  * changing an element outside also changes these settings.
	  */
	 private String[] database_sql_statement ; 
	 private int database_version  ;
	 
	 private String lifeRay_ip ;
	 private String lifeRay_admin_email ;
	 private String lifeRay_admin_password;		 
	 
	 private String file_directory_path;
	 private String log_path;
	 private String url_base;
	 private String shared_preference_name;
	 private String report_uri;
	 /**
	  * One entry per configured service; stays null, not empty, until setServices is called, so
	  * readers must check before iterating.
	  */
	 private ServiceProperties services[];
	 
	 public int getMode() {
	 	return mode;
	 }
	 
	 public void setMode(int mode) {
	 	this.mode = mode;
	 }
	 public int getLog_mode() {
		 	return log_mode;
	 }
		 
	 public void setLog_mode(int log_mode) {
		this.log_mode = log_mode;
	 }
	public String getLifeRay_ip() {
		return lifeRay_ip;
	}
	public void setLifeRay_ip(String lifeRay_ip) {
		this.lifeRay_ip = lifeRay_ip;
	}
	public String getLifeRay_admin_email() {
		return lifeRay_admin_email;
	}
	public void setLifeRay_admin_email(String lifeRay_admin_email) {
		this.lifeRay_admin_email = lifeRay_admin_email;
	}
	public String getLifeRay_admin_password() {
		return lifeRay_admin_password;
	}
	public void setLifeRay_admin_password(String lifeRay_admin_password) {
		this.lifeRay_admin_password = lifeRay_admin_password;
	}
	public String getFile_directory_path() {
		return file_directory_path;
	}
	public void setFile_directory_path(String file_directory_path) {
		this.file_directory_path = file_directory_path;
	}
	public String getLog_path() {
		return log_path;
	}
	public void setLog_path(String log_path) {
		this.log_path = log_path;
	}
	public int getDatabase_version() {
		return database_version;
	}
	public void setDatabase_version(int database_version) {
		this.database_version = database_version;
	}

	public String getDatabase_name() {
		return database_name;
	}
	public void setDatabase_name(String database_name) {
		this.database_name = database_name;
	}
	public String[] getDatabase_sql_statement() {
		return database_sql_statement;
	}
	public void setDatabase_sql_statement(String[] database_sql_statement) {
		this.database_sql_statement = database_sql_statement;
	}
	public String getUrl_base() {
		return url_base;
	}
	public void setUrl_base(String url_base) {
		this.url_base = url_base;
	}
	public String getShared_preference_name() {
		return shared_preference_name;
	}
	public void setShared_preference_name(String shared_preference_name) {
		this.shared_preference_name = shared_preference_name;
	}
	public String getReport_uri() {
		return report_uri;
	}
	public void setReport_uri(String report_uri) {
		this.report_uri = report_uri;
	}
	public ServiceProperties[] getServices() {
		return services;
	}
	public void setServices(ServiceProperties[] services) {
		this.services = services;
	}
	
}
