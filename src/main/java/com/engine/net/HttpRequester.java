/*
 * Performs one blocking HTTP GET or POST and returns the whole response body as bytes. simpleGet
 * and simplePost build a client, either a plain DefaultHttpClient or a pooled one from
 * createHttpClient, set 10-second connect and read timeouts, and pass it to submit. submit may
 * route through the platform default proxy, executes the request, logs headers and returns null
 * for any status other than 200 or 206. The callers read the entity into memory and always shut
 * the client's connection manager down in finally, so no connection outlives a call.
 */
package com.engine.net;

import android.net.Proxy;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * 一个简单的Http请求发送类
 * 
 * 
 */
public class HttpRequester 
{
	private static HttpClient httpClient = null;
	
	private static byte [] simpleGet(HttpGet httpget,boolean setHttpClient) throws Exception
	{
		HttpClient client =null;
		
		// Either branch makes a new client per call; the flag only chooses the plain default setup
		// or createHttpClient's pooled, HTTPS-capable one.
		if(setHttpClient ==false)
			client = new DefaultHttpClient();
		else
			client = createHttpClient();
		
		HttpEntity resEntity = null;
		byte [] data = null;
		
		try {
			
			// Values are milliseconds (10000 = 10 s) for connecting and for waiting on socket
			// reads; TlsSocketFactory reads the same two parameters through HttpConnectionParams.
			client.getParams().setIntParameter("http.connection.timeout", 10000);  
			client.getParams().setIntParameter("http.socket.timeout", 10000); 
			
			// A null return, from a failed execute or a non-200/206 status, makes the next line
			// throw NullPointerException, which the catch logs and rethrows, so callers see an
			// exception.
			HttpResponse response = submit(client, httpget,null,true);
			
			resEntity = response.getEntity();	
			if(resEntity != null)
			{
				// Reads the whole body into memory, so large responses use matching heap.
				data = EntityUtils.toByteArray(resEntity);
				FileLogger.debug(EngineConfig.logTag,"successful to read " + data.length + " bytes from Server.");
				
				
			}
			else
			{
				FileLogger.error(EngineConfig.logTag,"Have not get any data from the url response,url:"+httpget.getURI());
			}
			
				
		}catch(Exception e)
		{
			FileLogger.error(EngineConfig.logTag,"Exception when communicate to server,"+httpget.getURI()+" e:"+e.toString());
			e.printStackTrace();
			// Rethrows the original exception after logging so callers can react to it.
			throw e;
			
		}
		finally
		{
			try{
				// Closes every connection this client opened; it runs after success or failure.
				client.getConnectionManager().shutdown();
				
			}catch (Exception e) {
				FileLogger.error(EngineConfig.logTag,"Exception when close httpClient,e:"+e.toString());
				e.printStackTrace();
			}
			
			// Releases any unread body content after the client is closed.
			if (resEntity != null) {
                try {
                    resEntity.consumeContent();
                } catch (Exception e) {
                	FileLogger.error(EngineConfig.logTag,"Exception when close entity,e:"+e.toString());
                    e.printStackTrace();
                }
            }
		}
		
		// Null only when the response carried no entity.
		return data;
		
		
	}
	/**
	 * 使用GET方式
	 * @param httpget HttpGet
	 * @return 字节数组
	 * @throws Exception 
	 */
	public static byte [] get(HttpGet httpget) throws Exception
	{
		return simpleGet(httpget,false);
	}
	
	/**
	 * 使用共享的方式GET
	 * @param httpget HttpGet
	 * @return 字节数组
	 * @throws Exception 
	 */
	public static byte [] getShared(HttpGet httpget) throws Exception
	{
		return simpleGet(httpget,true);
	}
	
	
	/**
	 * 发送请求到服务器，获取请求返回数据流
	 * @param client HttpClient
	 * @param httpGet HttpGet
	 * @param httppost HttpPost
	 * @param isHttpGet boolean
	 * @return HttpResponse
	 */
	
	private static HttpResponse submit(final HttpClient client, final HttpGet httpGet,
			final HttpPost httppost,boolean isHttpGet)
	{
		HttpResponse response = null;
		
		try{
			// Errors in this method are caught and logged, not thrown, so the caller learns of
			// failure only through a null return.
			FileLogger.debug(EngineConfig.logTag,"submit to server. isHttpGet?"+isHttpGet);
			//cmwap
			if(NetworkUtil.getNetworkType() == 4)
			{

				// Taken only when NetworkUtil reports type 4; the proxy host and port come from
				// android.net.Proxy defaults.
				String original_url = null;
					
				if(isHttpGet)
					original_url =  httpGet.getURI().toURL().toString();
				else
					original_url = httppost.getURI().toURL().toString();
					
						
				FileLogger.debug(EngineConfig.logTag,"using cmwap to connect to internet,prepare to set Proxy, originalUrl:"+original_url);					
				
				//using proxy,set HttpParams of proxy
				HttpHost proxy = new HttpHost(Proxy.getDefaultHost(),Proxy.getDefaultPort());
				FileLogger.debug(EngineConfig.logTag,"ProxyHost:"+Proxy.getDefaultHost()+",ProxyPort:"+Proxy.getDefaultPort());
				
				// Applies to this client only, which is discarded after the call, so the proxy
				// setting does not reach later requests.
				client.getParams().setParameter("http.route.default-proxy", proxy);
			}
								
			if(isHttpGet)
			{
				// Only GET request headers are logged here; simplePost logs its form parameters
				// instead.
				printHeaders(httpGet,null,true);
				response = client.execute(httpGet);
			}
			else
				response = client.execute(httppost);
					
			
			
			final StatusLine status = response.getStatusLine();
			FileLogger.debug(EngineConfig.logTag,"get response from server.read the status:" + status.getStatusCode());
			// Accepts 200 and 206 (partial content); e.g. a 404 falls through to logging the error
			// body and returning null.
			if (status.getStatusCode() != 200 && status.getStatusCode() != 206) {
				
				
				String content = "Failed to fetch error content";
				try{
					final byte [] error_body = EntityUtils.toByteArray(response.getEntity());
					// Decodes with the platform default charset.
					content = new String(error_body);
					
				}catch (Exception e) {
					FileLogger.debug(EngineConfig.logTag,"Failed to fetch error content.e:"+e.toString());
					e.printStackTrace();
				}
				
				FileLogger.error(EngineConfig.logTag, "Failed to submit! status code："+status.getStatusCode()
						+",content:"+content);
				
				// Returning here skips the response header dump below.
				return null;
			}
			FileLogger.debug(EngineConfig.logTag,"successful to get response from server");
					
		}catch(Exception e){
			// Leaves response null when execute itself failed.
			FileLogger.error(EngineConfig.logTag,"Failed to get Response after submit,"+e.toString());
			e.printStackTrace();
		}
		
		
		//print the response headers
		printHeaders(null,response,false);
		
		// Response headers are logged before returning; with a null response printHeaders catches
		// the resulting exception and logs it.
		return response;
	}
	
	/**
	 * isGet picks the request's headers; otherwise the response's headers are listed, one debug
	 * line per header.
	 */
	private static void printHeaders(HttpGet httpget,HttpResponse response,boolean isGet)
	{
		try{
			Header [] headers = null;
				
			if(isGet)
			{
				FileLogger.debug(EngineConfig.logTag, "Print headers for URL:" + httpget.getURI());
				headers = httpget.getAllHeaders();
			}
			else
				headers = response.getAllHeaders();
			
			//print Header
			for(Header h : headers)
			{
				FileLogger.debug(EngineConfig.logTag,h.getName()+":"+h.getValue());					
			}
		}catch(Exception e)
		{
			FileLogger.error(EngineConfig.logTag,"Exception,when print headers parameters,e:"+e.toString());
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 使用POST方式
	 * @param httppost HttpPost
	 * @param paramas NameValuePair
	 * @return 字节数组
	 * @throws Exception 
	 */
	public static byte [] post(HttpPost httppost,List<NameValuePair> paramas) throws Exception
	{
		return simplePost(httppost,paramas,false);
	}
	
	/**
	 * 使用共享的方式POST
	 * @param httppost HttpPost
	 * @param paramas NameValuePair
	 * @return 字节数组
	 * @throws Exception 
	 */
	public static byte [] postShared(HttpPost httppost,List<NameValuePair> paramas) throws Exception
	{
		return simplePost(httppost,paramas,true);
	}
	
	/**
	 * Same flow as simpleGet, plus form encoding of parameters; here the entity is consumed before
	 * the client shuts down.
	 */
	private static byte [] simplePost(HttpPost httppost,List<NameValuePair> paramas,boolean sharedHttpClient) throws Exception
	{
		byte [] data = null;
		
		HttpClient client =null;
		
		if(sharedHttpClient ==false)
			client = new DefaultHttpClient();
		else
			client = createHttpClient();
						
		try {
			
			client.getParams().setIntParameter("http.connection.timeout", 10000);  
			client.getParams().setIntParameter("http.socket.timeout", 10000); 
			
			// With null parameters the post is sent with whatever entity it already carries.
			if(paramas != null)
			{
				// Form-encodes the pairs in UTF-8, e.g. name "a b" becomes "name=a+b" in the body.
				final UrlEncodedFormEntity entity = new UrlEncodedFormEntity(paramas,"UTF-8"); //将字符串的编码处理下
				httppost.setEntity(entity);
			}		
			
			if(paramas != null)
			{
				
				//print the params
				FileLogger.debug(EngineConfig.logTag, "Print HttpPost parameter...");
				// Each parameter name and value is written to the debug log.
				for(int i=0;i<paramas.size();i++)
					FileLogger.debug(EngineConfig.logTag, paramas.get(i).getName()+" : "+paramas.get(i).getValue());
				
			}
			
			// A null response makes getEntity throw NullPointerException, caught below and
			// rethrown.
			final HttpResponse response = submit(client,null,httppost,false);
			final HttpEntity entity = response.getEntity();
			//读取数据
			if(entity != null)
			{
				final byte [] rawData = EntityUtils.toByteArray(entity);
				
				data = rawData;
				
				// Frees the entity's stream once its bytes are copied.
				entity.consumeContent();

				FileLogger.debug(EngineConfig.logTag,"successful to read " + rawData.length + " bytes from Server.");
			}
			else
			{
				FileLogger.error(EngineConfig.logTag,"Have not get any data from the url response,url:"+httppost.getURI());
			}
			
				
		}catch(Exception e)
		{
			FileLogger.error(EngineConfig.logTag,"Exception when communicate to server,"+httppost.getURI());
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try{
				// Runs whether or not the request succeeded, closing all connections of this
				// client.
				client.getConnectionManager().shutdown();
			}catch (Exception e) {
				FileLogger.error(EngineConfig.logTag,"Exception when close httpClient,e:"+e.toString());
				e.printStackTrace();
			}
		}
		
		return data;
	}
	

	/**
	 * Creates a client with a thread-safe pooled connection manager
	 * @return
	 */
	private static DefaultHttpClient createHttpClient()
	{
		// Builds a DefaultHttpClient backed by ThreadSafeClientConnManager, with http on port 80
		// and https on 443 through TlsSocketFactory.
		final HttpParams params = new BasicHttpParams();
		
		// Skips checking idle pooled connections before reuse; the socket buffer is 8192 bytes.
		HttpConnectionParams.setStaleCheckingEnabled(params, false);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		
		params.setParameter("http.conn-manager.max-total", 30);
		// Per-route limit equals the total of 30, so requests to one host can use the whole pool.
		params.setParameter("http.conn-manager.max-per-route", new ConnPerRouteBean(30));// up to 30 connections per route
		
		// POST bodies are sent at once instead of waiting for a 100 Continue reply.
		params.setParameter("http.protocol.expect-continue", false);
		
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		
        final SchemeRegistry schReg = new SchemeRegistry();
	        
        schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        // TlsSocketFactory checks the host name against the server certificate after the handshake
        // and closes the socket on a mismatch.
        schReg.register(new Scheme("https", new TlsSocketFactory(), 443));
        ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, schReg);
	    return new DefaultHttpClient(manager, params);
	}
	
	 
	
}
