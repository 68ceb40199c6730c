/*
 * HTTP helpers for the uploader and for callers that need a simple GET. post encodes the entity as
 * UTF-8 and encrypts it through the native FFmpegApi call into a buffer sized by paddedLength. It
 * then writes those bytes as the request body. get fetches a URL synchronously and reports the
 * outcome through HttpCallback, and readStream turns a response body into a String for both.
 */
package com.dravilix.player.utils;

import com.dravilix.player.ffmpeg.FFmpegApi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

	private static byte bytesKey[] = new byte[]{
			0, 0, 0, 0
	};
	private static int[] intKeys = new int[]{
			0, 0, 0, 0
	};
	
	public static boolean post(String path, String entity) throws IOException {
        byte[] entityData = entity.getBytes("utf-8");
        // The output buffer is sized by paddedLength, so the native call gets room for a result
        // longer than the UTF-8 input.
        byte[] encryptEntity = new byte[paddedLength(entityData.length)];
        FFmpegApi.yf_exEncrypt(entityData, entityData.length, encryptEntity);
        // Decoded as text only for the log. The body is written as the raw encryptEntity bytes.
        Log.d("Yf_HttpUtil", "finalData:" + new String(encryptEntity));
        HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
		connection.setRequestMethod("POST");
		connection.setConnectTimeout(5000);
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json");
		connection.setRequestProperty("Accept", "application/json");
		// Content-Length is the padded buffer length, not the length of the plain entity.
		connection.setRequestProperty("Content-Length", String.valueOf(encryptEntity.length));
		OutputStream outputStream = connection.getOutputStream();
		outputStream.write(encryptEntity);
		outputStream.flush();
		outputStream.close();
		// getResponseCode sends the request and waits for the reply; IOExceptions here and above
		// propagate to the caller.
		int code = connection.getResponseCode();
		if (code == HttpURLConnection.HTTP_OK) {
			String response = HttpUtil.readStream(connection.getInputStream());
			Log.d("Yf_HttpUtil", "response:" + response);
			// Returns true only for status 200; the body is read just to log it.
			return true;
		} else {
			return false;
		}
	}
	
	// base64的一个规则：每三个字符转成4个字符，不足3个字符按3个字符计算。
	// 因此base64输出的字符所占用的字节数 = 所有输入字符所使用的字节数 / 3 + 所有输入字符所使用的字节数 + 所有输入字符所使用的字节数 % 3 == 0 ? 0 : 1
	// 如果base64输出的字节数不能被4整除，则会做填充，所占用的字节为输出字符所占用的字节数（上一步计算得到）% 4的余数的补集（4 - 余数）
	private static int paddedLength(int dataLength) {
	      // Example: 10 bytes give 10/3 + 10 + 1 = 14, and since 14 % 4 = 2, the result rounds up
	      // to 16.
	      int count = dataLength / 3 + dataLength
	              + (dataLength % 3 == 0 ? 0 : 1);
	      return (count % 4 == 0 ? count : count + (4 - count % 4));
	}

	/**
	 * Blocks the calling thread up to the connect and read timeouts, and every callback also runs
	 * on that thread.
	 */
	public static void get(String path, HttpCallback callback) {
        Log.d("Yf_HttpUtil", "http path:" + path);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(path).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                String response = HttpUtil.readStream(connection.getInputStream());
                callback.onSuccess(response);
            } else {
                callback.onFailed(code);
            }
        } catch (Exception e) {
            // Also reached if onSuccess or onFailed itself throws, because those calls sit inside
            // the try.
            callback.onError(e);
            e.printStackTrace();
        }
    }


	public static String readStream(InputStream is) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int read = 0;
			while ((read = is.read(buffer)) != -1) {
				bos.write(buffer, 0, read);
			}
			is.close();
			
			// Decoded once with the platform default charset only to look for a gb2312
			// declaration; the bytes are then decoded again as gb2312 or UTF-8.
			String text = new String(bos.toByteArray());
			if (text.contains("charset=gb2312")){
				return new String(bos.toByteArray(),"gb2312");
			}
			return new String(bos.toByteArray(),"utf-8");

		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returned when reading fails; get passes this null on to onSuccess.
		return null;
	}

	public interface HttpCallback {
		void onSuccess(String res);

		void onFailed(int failCode);

		void onError(Exception e);
	}
}
