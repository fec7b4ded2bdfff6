/*
 * Gives a single shared UPM client whose host, port and timeout are loaded once, when the class is
 * loaded, and whose dialogue signs on again and retries when the server says it has not signed on.
 * The static block reads database settings from db.properties, initializes ConfigLib with them,
 * and then reads the NET items. If any step throws, the exception is printed and each field keeps
 * the value it held at that point. getInstance builds the client from these values on first use.
 */
package com.caldabex.upm.comm.client;

import abu.configlib.ConfigLib;
import abu.pool.db.DBConnection;
import abu.pool.net.message.Message;
import abu.systemutil.ConfigFile;
import abu.systemutil.SystemUtil;

import com.caldabex.base.comm.client.RandooClient;
import com.caldabex.upm.comm.UpmMessageDef;

import java.util.Calendar;

public class UpmClient extends RandooClient {

    /**
     * Keys read from db.properties. Each missing key falls back to the matching DBConnection
     * default.
     */
    public static final String DB_CONFIG_FILE = "db.properties";
    public static final String DRIVER_NAME = "driverClassName";
    public static final String URL = "url";
    public static final String USERNAME = "username";
    public static final String PASSWORD="password";
    
    private static String host = "localhost";
    private static int port = 20151;
    private static int timeout = 120;
    static{

        ConfigFile conf_file = new ConfigFile(DB_CONFIG_FILE);
        String driver = conf_file.getProperty(DRIVER_NAME, DBConnection.DEFAULT_DRIVERNAME);
        String url = conf_file.getProperty(URL, DBConnection.DEFAULT_URL);
        String username = conf_file.getProperty(USERNAME, DBConnection.DEFAULT_USER);
        String password = conf_file.getProperty(PASSWORD, DBConnection.DEFAULT_PASS);

        try{
            ConfigLib.getInstance().initialize(driver, url, username, password);

            host = ConfigLib.getInstance().getItemValue("NET", "UPM_HOST");
            // A port or timeout that is not numeric throws NumberFormatException, which the catch
            // below only prints.
            port = Integer.parseInt(ConfigLib.getInstance().getItemValue("NET", "UPM_TCP_PORT"));
            timeout = Integer.parseInt(ConfigLib.getInstance().getItemValue("NET", "UPM_TIMEOUT"));
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    private static UpmClient client;
    /**
     * Synchronized, so concurrent first calls create only one instance. If the constructor throws,
     * the error is printed and null is returned, and the next call tries to build the client
     * again.
     */
    synchronized public static UpmClient getInstance(){
        if(client==null){
            try{
                client = new UpmClient();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return client;
    }
    
    /**
     * Marks every reply with a boolean head/result. On E002 it makes up to ten sign-on attempts
     * and then sends the original request once more.
     */
    @Override
    public Message dialogue(int FID, Object... args) throws Exception {
        Message message = super.dialogue(FID, args);
        String resultCode = (String)message.get("head", "resultcode");

        // E002: the server reports that this client has not signed on yet
        if("E002".equals(resultCode)){
            int i;
            for(i=0; i<10; i++){
                System.out.println("System is still not sign-on, trying to sign-on...");
                message = super.dialogue(UpmMessageDef.SOT_UPM_SON);
                resultCode = (String)message.get("head", "resultcode");

                if("0000".equals(resultCode))
                    break;
                
                System.out.println("Failed to sign-on, code="+resultCode);
                
                try{
                    // The five-second pause also follows the tenth failed attempt, so a complete
                    // failure sleeps at least 50 seconds before throwing.
                    Thread.sleep(5000L);
                }catch(InterruptedException e){
                    // Restores the interrupt flag before rethrowing, so callers further up can
                    // still see the interruption.
                    Thread.currentThread().interrupt();
                    throw e;
                }
                
            }
            // i reaches 10 only when no attempt broke out of the loop with 0000.
            if(i>=10){
                throw new Exception("Failed to dialog with UPM server, time is out");
            }
            // The original FID and arguments are sent again, and this reply's code, not the
            // sign-on's code, decides result.
            message = super.dialogue(FID, args);
            resultCode = (String)message.get("head", "resultcode");
        }
        
        // result is true only for 0000, so a missing result code gives false.
        message.set("head", "result", "0000".equals(resultCode));
        
        return message;
    }
    
    private UpmClient()throws Exception{
        super(host, port, timeout, new UpmMessageFormat());
    }
    
    public static void main(String[] args)throws Exception{

            UpmClient upm = UpmClient.getInstance();
            System.out.println("begin...."+SystemUtil.getCurrentTime()+",mills="+Calendar.getInstance().getTimeInMillis());
            upm.dialogue(UpmMessageDef.SOT_UPM_SON);
            System.out.println("end......"+SystemUtil.getCurrentTime()+",mills="+Calendar.getInstance().getTimeInMillis());
    }
}
