/*
 * Loads images from URLs through a disk cache in the FileUtils image folder, keyed by a file name
 * the caller supplies. The synchronous loader returns a cached copy, or downloads one and then
 * re-reads it. The async path runs LoadimgTask, which downloads in the background, then decodes
 * the cached file with loadSdcardImg and passes it to an OnLoadListener with a success flag.
 */
package com.example.bycloudrestaurant.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.example.bycloudrestaurant.application.ByCloundApplication;
import com.example.bycloudrestaurant.base.ThreadBlockingTask;
import com.example.bycloudrestaurant.utils.DLLog;
import com.example.bycloudrestaurant.utils.FileUtils;
import com.example.bycloudrestaurant.utils.LogUtils;
import com.example.bycloudrestaurant.utils.StringUtils;
import com.example.bycloudrestaurant.utils.TLog;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpImagePool {

	/**
	 * 45,000 ms; used only as the connection timeout of the async download.
	 */
	public static final int TIMEOUTS = 45 * 1000;

	/**
	 * drawable is null when nothing could be decoded from the cache; isSusess only reports whether
	 * this download finished.
	 */
	public interface OnLoadListener {
		void complete(Drawable drawable, boolean isSusess);
	}

	/**
	 * 加载为一个Drawable
	 * 
	 * @param url
	 *            图片Url
	 * @param id
	 *            本地缓存文件名
	 * @return Drawable
	 * @throws IOException
	 */
	public static Drawable loadImageFromUrl(String url,String id) throws IOException {

		// Without external storage nothing is cached: each call downloads and decodes straight
		// from the stream.
		if (FileUtils.isSdcardExist()) {
			String folder = FileUtils.getPath(FileUtils.FolderType.IMAGE);
			FileUtils.createDirFile(folder);
			File imageFile = new File(folder + id);
			if (imageFile.exists()) {
				FileInputStream fis = new FileInputStream(imageFile);
				try {
					return Drawable.createFromStream(fis, "src");
				} finally {
					fis.close();
				}
			}

			URL m = new URL(url);
			InputStream i = (InputStream) m.getContent();
			DataInputStream in = new DataInputStream(i);
			FileOutputStream out = null;
			// done turns true only after both streams close normally; otherwise the finally closes
			// them quietly, deletes any partly written file and lets the exception propagate.
			boolean done = false;
			try {
				out = new FileOutputStream(imageFile);
				byte[] buffer = new byte[1024];
				int byteread = 0;

				while ((byteread = in.read(buffer)) != -1) {
					out.write(buffer, 0, byteread);
				}

				in.close();
				out.close();
				done = true;
			} finally {
				if (!done) {
					closeQuietly(out);
					closeQuietly(in);
					if (out != null) {
						imageFile.delete();
					}
				}
			}
			// Recurses once the file exists, so the second call takes the cache-hit branch and
			// decodes from disk.
			return loadImageFromUrl(url,id);
		} else {

			URL m = new URL(url);
			InputStream i = (InputStream) m.getContent();
			try {
				return Drawable.createFromStream(i, "src");
			} finally {
				i.close();
			}
		}

	}

	/**
	 * 异步加载图片
	 * 
	 * @param url
	 *            图片Url
	 * @param author
	 *            本地缓存文件名
	 * @param listener
	 *            加载完成回调
	 * @throws IOException
	 */
	public static void loadAsynImageFromUrl(String url, String author,
			OnLoadListener listener) throws IOException {
		// A blank url or a null listener makes this a silent no-op, and the listener is never
		// called.
		if (StringUtils.isNotBlank(url) && listener != null) {
			new LoadimgTask(url, author, listener)
					.execute();
		}
	}

	static class LoadimgTask extends
			ThreadBlockingTask<Void, Void, Void> {
		/**
		 * Set only after a full copy and close; stays false for a blank folder, a non-200 status,
		 * a null entity or any exception, which is logged rather than thrown.
		 */
		boolean success = false;
		String url;
		String author;
		OnLoadListener listener;

		LoadimgTask(String url, String author, OnLoadListener listener) {
			this.url = url;
			this.author = author;
			this.listener = listener;
		}

		@Override
		protected Void doInBackground(Void... params) {

			String folder = FileUtils.getPath(FileUtils.FolderType.IMAGE);
			if (StringUtils.isNotBlank(folder)) {
				FileUtils.createDirFile(folder);
				File imageFile = new File(folder + author);
				HttpClient client = new DefaultHttpClient();
				// A placeholder keeps getRequest non-null, so the catch blocks can call abort even
				// if building the real request throws.
				HttpGet getRequest = new HttpGet();
				try {
					getRequest = new HttpGet(url);
					HttpParams hparams = client.getParams();
					HttpConnectionParams.setConnectionTimeout(hparams, TIMEOUTS);
					HttpResponse response = client.execute(getRequest);

					int statusCode = response.getStatusLine().getStatusCode();
					// Returning before the file is opened leaves any earlier cached copy intact.
					if (statusCode != 200) {
						TLog.w("Error " + statusCode
								+ " while retrieving bitmap from " + url);
						return null;
					}
					HttpEntity entity = response.getEntity();
					if (entity != null) {
						InputStream inputStream = null;
						try {
							inputStream = entity.getContent();
							DataInputStream in = new DataInputStream(inputStream);
							// Opening the output truncates an existing cache file, so a failure
							// from here on loses the old copy, and the finally deletes the file.
							FileOutputStream out = new FileOutputStream(imageFile);
							try {
								byte[] buffer = new byte[1024];
								int byteread = 0;


								while ((byteread = in.read(buffer)) != -1) {
									out.write(buffer, 0, byteread);
								}

								in.close();
								out.close();
								success = true;
							} finally {
								if (!success) {
									closeQuietly(out);
									imageFile.delete();
								}
							}
						} finally {
							if (inputStream != null) {
								inputStream.close();
							}
							entity.consumeContent();
						}
					}
					return null;
				} catch (IOException e) {
					getRequest.abort();
					TLog.w("I/O error while retrieving bitmap from " + url);
				} catch (IllegalStateException e) {
					getRequest.abort();
					TLog.w("Incorrect URL: " + url);
				} catch (Exception e) {
					getRequest.abort();
					TLog.w("Error while retrieving bitmap from " + url);
				} finally {
					// Runs on every exit, including the early non-200 return.
					client.getConnectionManager().shutdown();
				}

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (listener != null) {
				try {
					// Decodes whatever is on disk regardless of success. After a non-200 reply an
					// older cached copy can arrive with isSusess false; after a failed copy the
					// file is gone and drawable is null.
					Drawable drawable = HttpImagePool.loadSdcardImg(author);
					listener.complete(drawable, success);
				} catch (IOException e) {
					e.printStackTrace();
					LogUtils.i("报错: "+e.getMessage());
					DLLog.i("报错：",e.getMessage());
				}

			}
		}
	}

	/**
	 * Returns null for a blank author, a missing file or any decode error, which is logged.
	 */
	public static Drawable loadSdcardImg( String author)
			throws IOException {
		Drawable drawable=null;
		if (StringUtils.isNotBlank(author)) {
			String folder = FileUtils.getPath(FileUtils.FolderType.IMAGE);

			FileUtils.createDirFile(folder);
			File imageFile = new File(folder + author);
			try{
				if(imageFile.isFile()){

					long filesize = FileUtils.getFileSize(imageFile);
					FileInputStream fis=new FileInputStream(imageFile);
					// Larger files decode with inSampleSize 4, a quarter of each dimension; e.g.
					// 2000x1600 becomes 500x400, one sixteenth of the pixels.
					if(filesize>51200){
						BitmapFactory.Options opts=new BitmapFactory.Options();

						opts.inSampleSize=4;
						Bitmap bitmap = BitmapFactory.decodeStream(fis, null, opts);
						drawable=new BitmapDrawable(ByCloundApplication.getInstance().getResources(), bitmap);
					}else{
						TLog.i("filesize:"+filesize/1024);
						drawable=Drawable.createFromStream(fis, "src");
					}

					fis.close();
				}
			}catch(Exception ex){
				TLog.e("error:"+ex.getMessage());
			}

		}
		return drawable;
	}

	/**
	 * Logs instead of throwing, so cleanup in a finally cannot replace the exception already in
	 * flight.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				TLog.w("close error: " + e.getMessage());
			}
		}
	}


}
