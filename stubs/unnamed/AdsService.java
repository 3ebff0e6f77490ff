/*
 * Stand-in for the ad SDK's ads service (the SDK can't be had), with the members AdsRefreshTask
 * uses. It shows no ads and counts no clicks; sendRequest really sends its request through the
 * MIDP Connector.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class AdsService {

    static int clickCount = 0;

    public String statusResponse;
    public String adsNetworkId = "";
    boolean adsEnabled = false;
    private final String statusUrl;
    private final String clickReportUrl;
    private final String appId;
    private final boolean trackingEnabled;

    public AdsService(String statusUrl, String clickReportUrl, String appId, boolean trackingEnabled) {
        this.statusUrl = statusUrl;
        this.clickReportUrl = clickReportUrl;
        this.appId = appId;
        this.trackingEnabled = trackingEnabled;
    }

    public static int getClickCount() {
        return clickCount;
    }

    public String getStatusUrl() {
        return statusUrl;
    }

    public String getClickReportUrl() {
        return clickReportUrl;
    }

    public String getAppId() {
        return appId;
    }

    public void setAdsEnabled(boolean enabled) {
        adsEnabled = enabled;
    }

    public boolean isTrackingEnabled() {
        return trackingEnabled;
    }

    /**
     * Sends a GET to url with the table's pairs as request headers and returns the body, or null
     * when the request fails.
     */
    public byte[] sendRequest(String url, Hashtable headers) {
        HttpConnection connection = null;
        try {
            connection = (HttpConnection) Connector.open(url);
            if (headers != null) {
                for (Enumeration keys = headers.keys(); keys.hasMoreElements();) {
                    String key = (String) keys.nextElement();
                    connection.setRequestProperty(key, (String) headers.get(key));
                }
            }
            InputStream in = connection.openInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int ch = in.read(); ch != -1; ch = in.read()) {
                body.write(ch);
            }
            in.close();
            return body.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
