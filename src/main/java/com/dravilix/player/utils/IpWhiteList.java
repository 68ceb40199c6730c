/*
 * Holds IP access rules in a lazily created singleton. Callers fill ipEntries with dotted IPv4
 * addresses, CIDR ranges or "*". analyseWhiteList then turns each entry into an inclusive numeric
 * range kept at the same index in starts and ends. hasValidRange reports whether whiteList is
 * non-empty or any entry parsed.
 */
package com.dravilix.player.utils;

import java.util.ArrayList;
import java.util.List;

public class IpWhiteList {

	private boolean enabled = false;
	
	private List<String> whiteList = new ArrayList<String>();

	private List<String> ipEntries = new ArrayList<String>();
	// 网段范围
	private List<Long> starts = new ArrayList<Long>();
	/**
	 * Index i of starts and ends belongs to the same entry; a start of -1 marks an address that
	 * failed to parse.
	 */
	private List<Long> ends = new ArrayList<Long>();

	private static IpWhiteList instance;

	public static IpWhiteList getInstance() {
		if (instance == null) {
			instance = new IpWhiteList();
		}
		return instance;
	}

	public void analyseWhiteList() {
		starts.clear();
		ends.clear();
		Log.d("Yf_sdkAuth", "analyseWhiteList：" + ipEntries.size());
		for (int i = 0; i < ipEntries.size(); i++) {
			String network = ipEntries.get(i);
			String ip = network;
			long start = -1l, end = -1l;
			int mask = -1;
			Log.d("Yf_sdkAuth", "当前IP：" + network);
			if ("*".equals(network)) {
				starts.add(0l);
				ends.add(4294967295l);
				// "*" covers 0 to 4294967295, every IPv4 value, and the break stops analysis, so
				// later entries add no ranges.
				break;
			}
			int pos = network.indexOf('/');
			if (pos > 0) {
				try {
					int bits = Integer.parseInt(network.substring(pos + 1));
					Log.d("Yf_sdkAuth", "掩码：" + bits);
					// A prefix outside 0..32 leaves mask at -1, so the range is the single
					// address.
					if (bits >= 0 && bits <= 32) {
						// clear the host bits below the prefix length
						for (int j = bits; j < 32; j++) {
							// mask starts as -1 (all ones); clearing bits j through 31, counted
							// from the top, leaves only the top bits set. For /24 this gives
							// 0xFFFFFF00.
							mask ^= 0x80000000 >>> j;
						}
					}
					ip = network.substring(0, pos);
					Log.d("Yf_sdkAuth", "主体ip:" + ip);
				} catch (NumberFormatException e) {
				}
			}
			try {
				start = ipToLong(ip);
			} catch (NumberFormatException e) {
				start = -1l;
			}
			
			end = -1 - mask + start;
			starts.add(start);
			ends.add(end);
			Log.d("Yf_sdkAuth", "计算得到IP整数：" + start + "," + end);
			Log.d("Yf_sdkAuth", "计算得到IP地址段：" + longToIp(start) + ","
					+ longToIp(end));

		}
	}

	public boolean hasValidRange() {
		if (whiteList != null && whiteList.size() != 0)
			return true;
		boolean hasIp = false;
		for (int i = 0; i < starts.size() ; i++) {
			// starts is only filled by analyseWhiteList, so before that call the result depends on
			// whiteList alone.
			if (starts.get(i) != -1) {
				hasIp = true;
			}
		}
		return hasIp;
	}

	private long ipToLong(String ip) {
		long[] num = new long[4];
		int firstDot = ip.indexOf(".");
		int secondBegin = firstDot + 1;
		int secondDot = ip.indexOf(".", secondBegin);
		int thirdBegin = secondDot + 1;
		int thirdDot = ip.indexOf(".", thirdBegin);
		num[0] = Long.parseLong(ip.substring(0, firstDot));
		num[1] = Long.parseLong(ip.substring(secondBegin, secondDot));
		num[2] = Long.parseLong(ip.substring(thirdBegin, thirdDot));
		num[3] = Long.parseLong(ip.substring(thirdDot + 1));
		return (num[0] << 24) + (num[1] << 16) + (num[2] << 8) + (num[3]);
	}

	private String longToIp(long i) {
		return (new StringBuffer().append(String.valueOf((i >>> 24)))
				.append(".").append(String.valueOf((i & 0x00FFFFFF) >>> 16))
				.append(".").append(String.valueOf((i & 0x0000FFFF) >>> 8))
				.append(".").append(String.valueOf(i & 0x000000FF))).toString();
	}

	public List<String> getWhiteList() {
		return whiteList;
	}

	public List<String> getIpEntries() {
		return ipEntries;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

}
