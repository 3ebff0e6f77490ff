/*
 * Asks a remote controller over HTTP whether in-app ads are enabled and returns the answer taken
 * from a response header. A single lazily created instance holds the fixed endpoint. fetchAdFlag
 * opens a POST connection, sends the app id and a "get" request code as request headers, and reads
 * the response body to its end. It then takes the flag from the headers, and its finally block
 * closes the streams and the connection whether or not a step throws.
 */
package com.dortavex.launcher;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class AdsClient {

    private static AdsClient intance;
    private String urlHttpPost = "http://www.appmaker.example/vAppAdsController";

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AdsClient getInstance() {
        if (intance == null) {
            intance = new AdsClient();
        }
        return intance;
    }

    /**
     * An IOException from opening, reading or closing propagates; if a close in the finally block
     * throws, that exception replaces any earlier one.
     */
    public String fetchAdFlag() throws IOException {

        String str = null;
        HttpConnection hpptConn = null;
        InputStream instr = null;
        OutputStream o = null;

        try {
            hpptConn = (HttpConnection) Connector.open(urlHttpPost);
            hpptConn.setRequestMethod(HttpConnection.POST);
            hpptConn.setRequestProperty("smAppId", AppInfo.smidText);
            hpptConn.setRequestProperty("RequestCode", "get");

            // open output stream for connection
            o = hpptConn.openOutputStream();
            // opening the inputstream with the HTTPServet
            StringBuffer buffer = new StringBuffer();
            instr = hpptConn.openDataInputStream();
            int ch;
            while ((ch = instr.read()) != -1) {
                buffer.append((char) ch);
            }
            // Returns null when the response carries no such header.
            str = hpptConn.getHeaderField("VservAppAdsEnabled");
        } finally {
            if (instr != null) {
                instr.close();
            }
            if (o != null) {
                o.close();
            }
            if (hpptConn != null) {
                hpptConn.close();
            }
        }
        return str;
    }
}
