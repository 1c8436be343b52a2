/*
 * Performs blocking HTTP GET or POST requests with the Apache client and returns the response body
 * as a string. Failures are not thrown to the caller but turned into messages containing
 * "!Error!", which RequestHandler checks to choose its error callback. RequestHandler runs these
 * calls on a background thread because they block.
 */
package com.FenvoRio.connectionUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class ServiceHandler {
	private Context mContext;
    /**
     * Static, so the last body is shared by every instance and overwritten by each call.
     */
    static String response = null;
    public final static int GET = 1;
    public final static int POST = 2;
 
    public ServiceHandler(Context mContext) {
		this.mContext=mContext;
	}
    /**
     * Making service call
     * @url - url to make request
     * @method - http request method
     * */
    public String makeServiceCall(String url, int method) {
        // When offline, returns an error string carrying the marker without touching the network;
        // the three-argument overload makes no such check.
        return isOnline()?this.makeServiceCall(url, method, null):"Network Connection !Error!";
    }
 
    /**
     * Making service call
     * @url - url to make request
     * @method - http request method
     * @params - http request params
     * */
    public String makeServiceCall(String url, int method,
            List<NameValuePair> params) {
        try {        	
            // http client
            DefaultHttpClient httpClient = new DefaultHttpClient();            
            HttpParams httpparams=httpClient.getParams();
            // Connect and read timeouts are both 5000 ms; a read that stalls longer ends in the
            // SocketTimeoutException branch.
            HttpConnectionParams.setConnectionTimeout(httpparams, 5000);
            HttpConnectionParams.setSoTimeout(httpparams, 5000);
            httpClient.setParams(httpparams);
            HttpEntity httpEntity=null;
            HttpResponse httpResponse = null;
             
            // Checking http request method type
            if (method == POST) {
                HttpPost httpPost = new HttpPost(url);   
                httpPost.setHeader("Pkg-Name", "com.FenvoRio.SurahYaSin");
                // adding post params
                if (params != null) {
                    httpPost.setEntity(new UrlEncodedFormEntity(params));
                }
 
                httpResponse = httpClient.execute(httpPost);
 
            } else if (method == GET) {
                // appending params to url
                if (params != null) {
                    // For GET the parameters become a UTF-8 query string, so url "x" with the pair
                    // a=1 becomes "x?a=1".
                    String paramString = URLEncodedUtils
                            .format(params, "utf-8");
                    url += "?" + paramString;
                }
                HttpGet httpGet = new HttpGet(url);
                httpResponse = httpClient.execute(httpGet);
 
            }
        httpEntity = httpResponse.getEntity();
        // The whole body is read into one string and the HTTP status is not checked, so an error
        // page comes back as a normal response.
        response = EntityUtils.toString(httpEntity);
        return response;
        }catch(UnsupportedEncodingException e){
        	return "unsuporrtedEncoding !Error! "+ e.toString();
        }catch(ClientProtocolException e){
        	return "ClientProtocol !Error! "+e.toString();
        }catch(SocketTimeoutException e){
        	// This catch comes before IOException because SocketTimeoutException is its subclass
        	// and would otherwise never be reached; the two catches above are ordered the same
        	// way.
        	return "SocketTimeout !Error! "+e.toString();
        }catch(IOException e){
        	return "I/O !Error! Check your Internet connection";
        }
    }
    
    /**
     * True only when an active network exists and reports itself connected.
     */
    public boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager) 
        		mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }
}
