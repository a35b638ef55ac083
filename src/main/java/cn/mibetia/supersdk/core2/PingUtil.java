/*
 * Runs a diagnostic ping in the background and keeps its output as small text log files. startPing
 * allows only one ping per process, and only when storage read/write permission is held. It then
 * launches PingReportTask, which runs the system ping command and prefixes the output with app,
 * channel, error, network, device and address details. The task logs this text and hands it to
 * savePingLog, which prunes the log directory so each new file joins at most two older ones.
 * getHostIp and getNetIp supply the local IPv4 address and the public address reported by a web
 * service.
 */
package cn.mibetia.supersdk.core2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.mibetia.supersdk.bean.GlobalData;
import cn.mibetia.supersdk.config.constant.FilePaths;
import cn.mibetia.supersdk.util.DeviceInfo2;
import cn.mibetia.supersdk.util.FileUtils;
import cn.mibetia.supersdk.util.LogUtil;
import cn.mibetia.supersdk.util.NetworkUtils;
import cn.mibetia.supersdk.util.permission.PermissionHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PingUtil {

	private static final String TAG = LogUtil.makeLogTag("PingUtil");
	private static final long PING_TIMEOUT = 10;
	private static final int PING_COUNT = 3;
	/**
	 * Set before the task starts and never cleared in this class, so after the first started ping
	 * every later startPing returns at once.
	 */
	private static boolean sPinging = false;
	
	public static void startPing(Context context, String host, int errorCode, String errorMsg, String initUrl) {
		if(sPinging){
			return;
		}

		// Checked before sPinging is set, so a call made without the permission does not block a
		// later call that has it.
		if(!PermissionHelper.hasStorageRWPermission(context)){
			return;
		}

		sPinging = true;
		new PingReportTask(context, host, errorCode, errorMsg, initUrl).execute();
	}

	static void savePingLog(String log){
		if(TextUtils.isEmpty(log)){
			return;
		}
		// The name is the current time in milliseconds, so two saves in the same millisecond
		// target the same path.
		String fileName = String.valueOf(System.currentTimeMillis());
		File dir = new File(FilePaths.PING_LOG_DIR);
		try {
			File[] fileList = dir.listFiles();
			// With n ≥ 3 existing files the loop deletes n − 2 of them, smallest names first as
			// the TreeMap orders them as strings. For example, 5 files leave 2, and the new file
			// makes 3.
			if(fileList != null && fileList.length >= 3){
				TreeMap<String, File> map = new TreeMap<>();
				for (File f : fileList) {
					map.put(f.getName(), f);
				}
				
				// keep only the newest logs (file names are timestamps)
				for(int i = 0; i <= fileList.length - 3; i++){
					File file = map.remove(map.firstKey());
					file.delete();
				}
			}
			
			// Written after pruning, so the directory ends with at most three logs.
			FileUtils.writeFile(new File(dir, fileName).getAbsolutePath(), log);
		} catch (Exception e) {
			// Any failure, such as a directory that cannot be listed or written, is printed and
			// dropped; the caller still returns the ping text.
			e.printStackTrace();
		}
	}
	
	private static class PingReportTask extends AsyncTask<Void, Void, String> {

		private Context context;
		private String  host;
		private int errorCode;
		private String errorMsg;
		private String initUrl;


		public PingReportTask(Context context, String host, int errorCode, String errorMsg, String initUrl) {
			this.context = context;
			this.errorCode = errorCode;
			this.host = host;
			this.errorMsg = errorMsg;
			this.initUrl = initUrl;
		}

		@Override
		protected String doInBackground(Void... params) {
			// PING_COUNT and PING_TIMEOUT fill the -c and -w options of the ping command.
			String result = runPing(host, PING_COUNT, PING_TIMEOUT);
			LogUtil.d(TAG, "ping result :\n" + result);
			// A null result from a failed runPing is skipped by savePingLog.
			savePingLog(result);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		private String runPing(String host, int count, long timeout){
			Process p = null;
			try {
					// Read inside the try, so a failure here also ends in the null return rather
					// than an uncaught exception.
					GlobalData gData = DataManager.getInstance().getGlobalData(context);
				String server = host;
				// For example, count 3, timeout 10 and host example.com give "ping -c 3 -w 10
				// example.com"; -w is ping's overall deadline in seconds.
				String command = String.format("ping -c %d -w %d %s", count, timeout, server);
				// Runtime.exec(String) splits the command on whitespace, so the host must be a
				// single token.
				p = Runtime.getRuntime().exec(command);
				InputStream inputStream = p.getInputStream();
				BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
				StringBuffer resulBuffer = new StringBuffer();
				resulBuffer.append("AppId=");
					resulBuffer.append(gData.getAppId());
				resulBuffer.append("\n");
				resulBuffer.append("PacketId=");
					resulBuffer.append(gData.getPacketId());
				resulBuffer.append("\n");
				resulBuffer.append("Platform=");
					resulBuffer.append(ChannelManager.getInstance().getChannelId(context));
				resulBuffer.append("\n");
				resulBuffer.append("Time=");
				// Formatted in the device's default time zone and locale.
				resulBuffer.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				resulBuffer.append("\n");
				resulBuffer.append("ErrorCode=");
				resulBuffer.append(errorCode);
				resulBuffer.append("\n");
				resulBuffer.append("ErrorMsg=");
				resulBuffer.append(errorMsg);
				resulBuffer.append("\n");
				resulBuffer.append("Nettype=");
				resulBuffer.append(NetworkUtils.getNetworkType(context));
				resulBuffer.append("\n");
				resulBuffer.append("Carrier=");
				resulBuffer.append(DeviceInfo2.getCarrier(context));
				resulBuffer.append("\n");
				resulBuffer.append("Deviceid=");
				resulBuffer.append(DeviceInfo2.getDeviceId(context));
				resulBuffer.append("\n");
				resulBuffer.append("HostIP=");
				// getHostIp may return null, which StringBuffer appends as the text "null".
				resulBuffer.append(getHostIp());
				resulBuffer.append("\n");
				resulBuffer.append("NetIP=");
				// getNetIp makes its own HTTP request with 5-second timeouts, adding to how long
				// this task runs.
				resulBuffer.append(getNetIp());
				resulBuffer.append("\n");
				resulBuffer.append("InitURL=");
				resulBuffer.append(initUrl);
				resulBuffer.append("\n");
				resulBuffer.append("PingURL=");
				resulBuffer.append(server);
				resulBuffer.append("\n");
				resulBuffer.append("Result=");
				String line = null;
				// Only the process's standard output is read; error output is not part of the log.
				while ((line = in.readLine()) != null) {
					resulBuffer.append(line + "\n");
				}
				// Waits for exit only after standard output has reached end of stream.
				p.waitFor();
				return resulBuffer.toString();
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure yields null, which callers treat as "nothing to save".
				return null;
			} finally {
				// Ends the process and closes its streams on every path.
				if (p != null) {
					p.destroy();
				}
			}
		}

		/**
		 * 获取本地Host IP
		 */
		public static String getHostIp() {
			// Returns the first non-loopback IPv4 address found. The outer loop stops at the first
			// interface that yields one. The result is null if no interface has such an address or
			// if listing throws SocketException.
			String hostIp = null;
			try {
				Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
				InetAddress ia = null;
				while (hostIp == null && nis.hasMoreElements()) {
					NetworkInterface ni = nis.nextElement();
					Enumeration<InetAddress> ias = ni.getInetAddresses();
					while (ias.hasMoreElements()) {
						ia = ias.nextElement();
						if (ia instanceof Inet6Address) {
							continue;// skip ipv6
						}
						String ip = ia.getHostAddress();
						if(!"127.0.0.1".equals(ip)) {
							hostIp = ia.getHostAddress();
							break;
						}
					}
				}
			} catch (SocketException e) {
				LogUtil.i(TAG, "SocketException");
				e.printStackTrace();
			}
			return hostIp;
		}

		/**
		 * 获取公网IP
		 */
		public static String getNetIp() {
			// The response body is expected to contain a JSON object, between the first "{" and
			// the first "}", with a "cip" field.
			String accessUrl = "http://pv.sohu.com/cityjson?ie=utf-8";
			String netIp = "";
			try {
				URL infoUrl = new URL(accessUrl);
				URLConnection connection = infoUrl.openConnection();
				HttpURLConnection httpConnection = (HttpURLConnection) connection;
			httpConnection.setConnectTimeout(5 * 1000);
			httpConnection.setReadTimeout(5 * 1000);
			int responseCode = httpConnection.getResponseCode();
			StringBuilder stringBuilder = null;
			// Any non-200 response skips parsing and returns the initial "".
			if (responseCode == HttpURLConnection.HTTP_OK) {
				InputStream inputStream = httpConnection.getInputStream();
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(inputStream, "UTF-8"));

				stringBuilder = new StringBuilder();
				// netIp is reused for reading, so it stays null if no IP can be extracted below
				while (((netIp = bufferedReader.readLine()) != null)) {
					stringBuilder.append(netIp + "\n");
				}
				inputStream.close();
				// 从反馈的结果中提取出IP地址
				String subStr = stringBuilder.substring(stringBuilder.indexOf("{"), stringBuilder.indexOf("}") + 1);
				if (subStr != null) {
					try {
						// optString returns "" when "cip" is absent; a JSONException leaves netIp
						// null from the read loop.
						netIp = new JSONObject(subStr).optString("cip");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Gives "" when the connection fails or the status is not 200, null when the body was
			// read but could not be parsed, and otherwise the "cip" value.
			return netIp;
		}
	}
}
