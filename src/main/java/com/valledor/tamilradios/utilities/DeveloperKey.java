package com.valledor.tamilradios.utilities;

public class DeveloperKey {
	
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	public static final String APP_ID = "4";
	public static final String GCM_REG_PARAM = "reg_id";
	public static final String GCM_APP_PARAM = "app_id";
	/**
	 * Only the base address; the registration endpoint below appends /api/registers.
	 * The system property gcm.server.base.url points it at another server.
	 */
	private static final String GCM_SERVER_BASE_URL = System.getProperty("gcm.server.base.url", "http://gcm-server.example");
	public static final String GCM_SERVER_REGISTER_URL = GCM_SERVER_BASE_URL
			+ "/api/registers";

}
