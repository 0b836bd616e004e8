/*
 * Multipart upload over the Apache HTTP client: callers fill a MultipartEntity with addEntityFile,
 * then postFile sends it and reports the result as a number.
 */
package co.zg.libs.tools;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class UploadUtil {

	public static void addEntityFile(MultipartEntity entity, String name, File file) {
		entity.addPart(name, new FileBody(file));
	}

	/**
	 * POST the entity; the HTTP status, or -1 on failure.
	 */
	public static int postFile(String url, MultipartEntity entity) {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(entity);
			HttpResponse response = client.execute(post);
			// The reply body is read to its end and discarded; only the status code is returned.
			EntityUtils.consume(response.getEntity());
			return response.getStatusLine().getStatusCode();
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		} finally {
			// A new client is made for each call, and its connections are shut down on every path,
			// including failures.
			client.getConnectionManager().shutdown();
		}
	}
}
