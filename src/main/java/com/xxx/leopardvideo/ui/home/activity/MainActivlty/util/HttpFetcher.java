/*
 * Fetches a URL's body as text with one HttpURLConnection request, using a decoded request method
 * and charset. Only an HTTP 200 response is read. Any other status or any exception gives an empty
 * string, and finally releases the reader and the connection.
 */
package com.xxx.leopardvideo.ui.home.activity.MainActivlty.util;

import android.arch.lifecycle.B.a.NPStringFogPlus;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFetcher {
    static public String fetchText(String url) {
        String result = "";
        HttpURLConnection con = null;
        BufferedReader reader = null;
        try{

            URL url_st = new URL(url);
            con = (HttpURLConnection)url_st.openConnection();
            // The 5000 ms limit covers only the connect phase, because no read timeout is set.
            con.setConnectTimeout(5000);
            con.setRequestMethod(NPStringFogPlus.decode(new byte[]{}));
            String line;

            if(con.getResponseCode() == HttpURLConnection.HTTP_OK){
                reader = new BufferedReader(new InputStreamReader(con.getInputStream(),NPStringFogPlus.decode(new byte[]{})));

                while((line = reader.readLine()) != null) {
                    // Each line gets a leading "\n", so a non-empty result starts with a newline.
                    result += "\n" + line;
                }
            }

        }catch(Exception e){
        }finally{
            try{
                if(reader != null) reader.close();
            }catch(Exception e){}
            if(con != null) con.disconnect();
        }

        return result;
    }

}
