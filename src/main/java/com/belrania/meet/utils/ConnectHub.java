/*
 * Builds fixed-layout command frames for a hub device, exchanges them with the hub over one TCP
 * socket, and reports results through callbacks and Android Handler messages. Every frame has the
 * same layout: four 0xAA bytes, a two-byte length, a two-byte command, four 0x99 bytes, a payload
 * and four 0xAB bytes, and the length counts the command bytes, the 0x99 bytes and the payload.
 * Each send method runs on a new thread, reuses mSocket while it reports connected or opens a new
 * one, writes one frame, reads one reply through getData and branches on the reply's command bytes
 * at offsets 6 and 7. The chains sendSSID → sendPassword and sendHost → sendPort → sendEnd start
 * each next step only when the expected reply command arrives. host() and port() read the static
 * fields that setAllWifi stores, so setAllWifi must be called before sendHost.
 */
package com.belrania.meet.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class ConnectHub {
	/**
	 * Both hub settings are read from system properties once, when the class loads, so setting the
	 * properties later has no effect; without them the defaults shown are used.
	 */
	private static final String HUB_HOST = System.getProperty("meet.hubHost", "203.0.113.66");
	private static final int HUB_PORT = Integer.getInteger("meet.hubPort", 9999);

	/**
	 * Shared by every instance; written only by setAllWifi and read by host() and port() when
	 * sendHost and sendPort build their frames.
	 */
	private static String m_serverHost = "";
	private static String m_serverPort = "";

	/**
	 * One socket shared by all the worker threads below; methods that find it null or unconnected
	 * replace it, and getWifiList sets it back to null after use.
	 */
	private Socket mSocket;//socket连接

	/**
	 * Connects on a new thread with a 5 s connect timeout and hands the socket to the callback on
	 * that thread. If the connect fails, the exception is only printed and the callback still
	 * receives the unconnected socket, so the callback must check isConnected itself. When mSocket
	 * already reports connected, nothing is done and the callback is never called.
	 */
	public void startConnect(final ConnectCallback connectCallback) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				if (mSocket == null || !mSocket.isConnected()) {
					try {
						mSocket = new Socket();
						InetSocketAddress socketAddress = new InetSocketAddress(HUB_HOST, HUB_PORT);
						mSocket.connect(socketAddress, 5000);
					} catch (Exception e) {
						e.printStackTrace();
					}
					connectCallback.isConnect(mSocket);
				}
			}
		});
		t.start();
	}

	/**
	 * Socket.isConnected stays true once a socket has connected, even after close(), so this
	 * reports whether the current socket ever connected, not whether it is still open.
	 */
	public boolean isConnectToHub() {
		if (mSocket != null) {
			return mSocket.isConnected();
		}
		return false;
	}

	/**
	 * 组装一次性下发 wifi 名称、密码、serverhost、serverport 的数据帧（命令 0x04 0x1F）
	 *
	 * @param m_serverHost
	 * @param m_serverPort
	 */
	public static byte[] setAllWifi(String ssid, String password, String m_serverHost, String m_serverPort) {
		// Stored statically so that the later host() and port() frames of the sendHost chain reuse
		// these values.
		ConnectHub.m_serverHost = m_serverHost;
		ConnectHub.m_serverPort = m_serverPort;
		List list = new ArrayList<Byte>();
		list.add((byte) 0xAA);
		list.add((byte) 0xAA);
		list.add((byte) 0xAA);
		list.add((byte) 0xAA);
		list.add((byte) 0x00);//数据域长度高字节
		// 0xd2 is 210: the payload is 1+64 bytes for the SSID, 1+64 for the password, 1+64 for the
		// host and 1+8 for the port, 204 in all, plus 6 for the two command bytes and the four
		// 0x99 bytes.
		list.add((byte) 0xd2);//数据域长度低字节
		list.add((byte) 0x04);
		list.add((byte) 0x1f);
		list.add((byte) 0x99);
		list.add((byte) 0x99);
		list.add((byte) 0x99);
		list.add((byte) 0x99);
		// If anything in this block throws, for example on a null ssid, the SSID field is left out
		// entirely. The SSID is encoded with the platform default charset through getBytes, while
		// the other fields go through ByteUtils.stringTobytes.
		try {
			byte[] ssidByte = ssid.getBytes();
			list.add((byte) ssidByte.length);
			for (int i = 0; i < ssidByte.length; i++) {
				list.add(ssidByte[i]);
			}
			// Pads to the fixed 64-byte width; the fixed length written above holds only while
			// each value fits its width.
			for (int j = 0; j < 64 - ssidByte.length; j++) {
				list.add((byte) 0xFF);
			}
		} catch (Exception e) {

		}
		// As with the SSID, a failure here drops the whole password field instead of aborting the
		// frame.
		try {
			byte[] passwordByte = ByteUtils.stringTobytes(password);
			list.add((byte) passwordByte.length);
			for (int i = 0; i < passwordByte.length; i++) {
				list.add(passwordByte[i]);
			}
			for (int j = 0; j < 64 - passwordByte.length; j++) {
				list.add((byte) 0xFF);
			}
		} catch (Exception e) {

		}
		// Host and port are not wrapped in try, so an exception here propagates to the caller.
		byte[] hostByte = ByteUtils.stringTobytes(m_serverHost);
		list.add((byte) hostByte.length);
		for (int i = 0; i < hostByte.length; i++) {
			list.add(hostByte[i]);
		}
		for (int j = 0; j < 64 - hostByte.length; j++) {
			list.add((byte) 0xFF);
		}
		byte[] portByte = ByteUtils.stringTobytes(m_serverPort);
		list.add((byte) portByte.length);
		for (int i = 0; i < portByte.length; i++) {
			list.add(portByte[i]);
		}
		// The port field is only 8 bytes wide, unlike the 64-byte fields above.
		for (int j = 0; j < 8 - portByte.length; j++) {
			list.add((byte) 0xFF);
		}

		for (int j = 0; j < 4; j++) {
			list.add((byte) 0xAB);
		}

		// Copies the raw List into a byte array; each element is a Byte that the cast unboxes.
		byte[] returnByte = new byte[list.size()];
		for (int i = 0; i < list.size(); i++) {
			returnByte[i] = (byte) list.get(i);
		}

		return returnByte;
	}

	/**
	 * 组装下发 SSID 的数据帧（命令 0x04 0x0A）
	 */
	public static byte[] setSSID(byte[] ssid) {
		List list = new ArrayList<Byte>();
		list.add((byte) 0xAA);
		list.add((byte) 0xAA);
		list.add((byte) 0xAA);
		list.add((byte) 0xAA);
		// The length is the 6 fixed bytes plus the SSID bytes; for example, a 10-byte SSID gives
		// 16, which is passed through its hex string to ByteUtils.hexStringToBytes.
		int a = 6 + ssid.length;
		byte[] bb = ByteUtils.hexStringToBytes(Integer.toHexString(a));
		// A single returned byte is written after a zero high byte; with two bytes, bb[1] goes
		// first and bb[0] second.
		if (bb.length == 1) {
			list.add((byte) 0x00);
			list.add(bb[0]);
		} else {
			list.add(bb[1]);
			list.add(bb[0]);
		}
		list.add((byte) 0x04);
		list.add((byte) 0x0A);
		list.add((byte) 0x99);
		list.add((byte) 0x99);
		list.add((byte) 0x99);
		list.add((byte) 0x99);
		// The SSID arrives already encoded and is copied as is, with no length prefix or padding,
		// unlike in setAllWifi.
		for (int i = 0; i < ssid.length; i++) {
			list.add(ssid[i]);
		}

		for (int j = 0; j < 4; j++) {
			list.add((byte) 0xAB);
		}

		byte[] returnByte = new byte[list.size()];
		for (int i = 0; i < list.size(); i++) {
			returnByte[i] = (byte) list.get(i);
		}

		return returnByte;
	}

	public byte[] initBytes() {
		// Fixed frame with no payload: length 6 and command 0x04 0x0F, in the same layout as
		// end(); the negative decimals are the signed forms of 0xAA, 0x99 and 0xAB.
		return new byte[]{-86, -86, -86, -86, 0, 6, 4, 15, -103, -103, -103, -103, -85, -85, -85, -85};
	}

	/**
	 * 组装下发密码的数据帧（命令 0x04 0x0B），密码为空时不带数据
	 */
	public static byte[] setPasswordType(String password) {
		List list = new ArrayList<Byte>();
		list.add((byte) 0xAA);
		list.add((byte) 0xAA);
		list.add((byte) 0xAA);
		list.add((byte) 0xAA);
		// Computed even for an empty password, but only its length and bytes are used when the
		// password is non-empty.
		byte[] passwordByte = ByteUtils.stringTobytes(password);
		byte[] bb;
		// An empty password gives a length of 6, the fixed bytes alone, and the payload loop below
		// is skipped, so the frame is 4+2+2+4+4 = 16 bytes.
		if (TextUtils.isEmpty(password)) {
			bb = ByteUtils.hexStringToBytes(Integer.toHexString(6));
		} else {
			bb = ByteUtils.hexStringToBytes(Integer.toHexString(6 + passwordByte.length));
		}
		if (bb.length == 1) {
			list.add((byte) 0x00);
			list.add(bb[0]);
		} else {
			list.add(bb[1]);
			list.add(bb[0]);
		}
		list.add((byte) 0x04);
		list.add((byte) 0x0B);
		list.add((byte) 0x99);
		list.add((byte) 0x99);
		list.add((byte) 0x99);
		list.add((byte) 0x99);
		if (!TextUtils.isEmpty(password)) {
			for (int i = 0; i < passwordByte.length; i++) {
				list.add(passwordByte[i]);
			}
		}


		for (int j = 0; j < 4; j++) {
			list.add((byte) 0xAB);
		}

		byte[] returnByte = new byte[list.size()];
		for (int i = 0; i < list.size(); i++) {
			returnByte[i] = (byte) list.get(i);
		}

		return returnByte;
	}

	/**
	 * Sends a request frame on a new thread, waits 5 s, reads one reply and parses it into
	 * WifiInfo entries and a 12-byte MAC for the callback, then closes the streams and drops the
	 * socket. Failures while connecting, getting a stream or writing post message 7 to the
	 * handler; after a failed write the method still goes on to read.
	 */
	public void getWifiList(final byte[] sendMessage, final WifiListCallback wifiListCallback, final Handler handler) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				if (mSocket == null || !mSocket.isConnected()) {//如果未连接
					try {
						// Connects without the explicit 5 s connect timeout that startConnect
						// uses; the 4 s read timeout makes getData return a zeroed buffer if no
						// reply arrives.
						mSocket = new Socket(HUB_HOST, HUB_PORT);
						mSocket.setSoTimeout(4000);
					} catch (Exception e) {
						handler.sendEmptyMessage(7);
						System.out.println("访问主机失败.");
						e.printStackTrace();
					}
				}
				OutputStream outStream = null;
				if (mSocket != null) {
					if (mSocket.isConnected()) {
						try {
							outStream = mSocket.getOutputStream();//获取输出流
						} catch (IOException e) {
							handler.sendEmptyMessage(7);
							System.out.println("获取输出流失败.");
							return;
						}
						try {
							outStream.write(sendMessage);
						} catch (IOException e) {
							handler.sendEmptyMessage(7);
							e.printStackTrace();
							System.out.println("发送失败.");
						}
						InputStream inStream = null;
						try {
							inStream = mSocket.getInputStream();
						} catch (IOException e) {
							handler.sendEmptyMessage(7);
							System.out.println("获取输入流失败.");
							return;
						}
						try {
							// getData makes a single read, so this fixed pause lets the reply
							// arrive first; an interrupt is only printed and the read still
							// happens.
							Thread.sleep(5000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						byte[] bytes = getData(inStream);
						System.out.println(ByteUtils.bytesToHexString(bytes));
						// The MAC is taken from reply bytes 8 to 19.
						byte[] mac = new byte[12];
						for (int i = 0; i < 12; i++) {
							mac[i] = bytes[i + 8];
						}

						// 按整字节的 "2C"（逗号）分隔，每 4 段中第 2 段为 SSID，第 4 段为密码类型
						List<String> ssid = new ArrayList<String>();
						List<String> password = new ArrayList<String>();
						// Two hex characters per byte over the whole 1024-byte buffer, so 2048
						// characters including the unread zero tail.
						String s = ByteUtils.bytesToHexString(bytes);
						// The lookbehind lets "2C" match only at an even offset, that is, on a
						// byte boundary: bytes 0x12 0xC3 give "12C3", whose "2C" at offset 1 does
						// not split. {0,1024} pairs cover every even offset in the 2048-character
						// string.
						String[] split = s.split("(?<=^(?:..){0,1024})2C");
						// Segments are taken in groups of four: with segments s0 to s7, the SSIDs
						// are s1 and s5 and the password types are s3 and s7, while s0, s2, s4 and
						// s6 are ignored.
						for (int i = 0; i < split.length; i++) {
							int m = i % 4;
							if (m == 1) {
								ssid.add(split[i]);
							} else if (m == 3) {
								password.add(split[i]);
							}
						}
						ArrayList<WifiInfo> wifilist = new ArrayList<WifiInfo>();
						try {
							// If the last group lacks its fourth segment, password.get throws, the
							// catch ends the loop and the callback still receives the entries
							// built so far.
							for (int j = 0; j < ssid.size(); j++) {
								WifiInfo wifiInfo = new WifiInfo();
								wifiInfo.setName(ByteUtils.hexStringToString(ssid.get(j)));
								wifiInfo.setPasswordType(ByteUtils.hexStringToString(password.get(j)));
								wifiInfo.setSsid(ByteUtils.hexStringToBytes(ssid.get(j)));
								wifilist.add(wifiInfo);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Runs on this worker thread, not on the handler's thread.
						wifiListCallback.getWifiList(wifilist, mac);
						try {
							inStream.close();
							outStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						mSocket = null;//关闭流也关闭了 socket，下次发送重新连接

					}
				}
			}
		});
		t.start();
	}

	/**
	 * Turns a string of hex digit pairs into bytes and decodes them as UTF-8. Only upper-case
	 * digits are found by HEX_DIGITS.indexOf; any other character yields -1, so only upper-case
	 * input maps to the intended byte, and an odd-length string throws at charAt(i + 1).
	 */
	public static String decode(String bytes) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream(bytes.length() / 2);
		// 将每2位16进制整数组装成一个字节
		for (int i = 0; i < bytes.length(); i += 2)
			baos.write((HEX_DIGITS.indexOf(bytes.charAt(i)) << 4 | HEX_DIGITS.indexOf(bytes.charAt(i + 1))));
		// Returned unchanged if the UTF-8 decoding throws.
		String result = "";
		try {
			result = new String(baos.toByteArray(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Each character's index is its hex value, which decode relies on.
	 */
	private final static String HEX_DIGITS = "0123456789ABCDEF";

	/**
	 * Follows the same connect, write and read steps as the other senders, but every failure posts
	 * message 7 ten seconds later instead of at once.
	 */
	public void sendVersion(final byte[] sendMessage, final Handler handler) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				if (mSocket == null || !mSocket.isConnected()) {//如果未连接
					try {
						mSocket = new Socket(HUB_HOST, HUB_PORT);
						mSocket.setSoTimeout(5000);
					} catch (Exception e) {
						//访问主机失败.
						handler.sendEmptyMessageDelayed(7, 10000);
						e.printStackTrace();
					}
				}
				OutputStream outStream = null;
				if (mSocket != null) {
					if (mSocket.isConnected()) {
						try {
							outStream = mSocket.getOutputStream();//获取输出流
						} catch (IOException e) {
							handler.sendEmptyMessageDelayed(7, 10000);
							return;
						}
						try {
							outStream.write(sendMessage);
						} catch (IOException e) {
							e.printStackTrace();
							handler.sendEmptyMessageDelayed(7, 10000);
						}
						InputStream inStream = null;
						try {
							inStream = mSocket.getInputStream();
						} catch (IOException e) {
							handler.sendEmptyMessageDelayed(7, 10000);
							return;
						}
						byte[] bytes = getData(inStream);


						// A timed-out read leaves the buffer zeroed, so bytes 6 and 7 fail this
						// check as well and message 8 is posted.
						if (bytes[6] != 0x04 || bytes[7] != 0x1A) {
							handler.sendEmptyMessage(8);
							return;
						}
						if (bytes[6] == 0x04 && bytes[7] == 0x1A) {
							Message message1 = new Message();
							message1.what = 11;
							// arg1 receives the signed byte, so values above 0x7F arrive negative.
							// Message 11 and message 2 below are both posted with a one-second
							// delay.
							message1.arg1 = bytes[32];
							handler.sendMessageDelayed(message1, 1000);
						}


						handler.sendEmptyMessageDelayed(2, 1000);
					}
				}
			}
		});
		t.start();
	}

	/**
	 * Failures are only printed, never posted to the handler. Only a reply with command 0x04 0x1D
	 * posts anything: message 3 with reply byte 24 as arg1, two seconds later; any other reply is
	 * dropped.
	 */
	public void sendDataSize(final byte[] sendMessage, final Handler handler) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				if (mSocket == null || !mSocket.isConnected()) {//如果未连接
					try {
						mSocket = new Socket(HUB_HOST, HUB_PORT);
						mSocket.setSoTimeout(5000);
					} catch (Exception e) {
						System.out.println("访问主机失败.");
						e.printStackTrace();
					}
				}
				OutputStream outStream = null;
				if (mSocket != null) {
					if (mSocket.isConnected()) {
						try {
							outStream = mSocket.getOutputStream();//获取输出流
						} catch (IOException e) {
							System.out.println("获取输出流失败.");
							return;
						}
						try {
							outStream.write(sendMessage);
						} catch (IOException e) {
							e.printStackTrace();
							System.out.println("发送失败.");
						}
						InputStream inStream = null;
						try {
							inStream = mSocket.getInputStream();
						} catch (IOException e) {
							System.out.println("获取输入流失败.");
							return;
						}
						byte[] bytes = getData(inStream);
						if (bytes[6] == 0x04 && bytes[7] == 0x1D) {
							Message message = new Message();
							message.what = 3;
							message.arg1 = bytes[24];
							Log.e("dmskdms,", message.arg1 + "---");

							handler.sendMessageDelayed(message, 2000);
						}
					}
				}
			}
		});
		t.start();
	}

	/**
	 * Expects the same reply command 0x04 0x1D as sendDataSize, but reads its status from byte 12
	 * instead of byte 24.
	 */
	public void sendData(final byte[] sendMessage, final Handler handler) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				if (mSocket == null || !mSocket.isConnected()) {//如果未连接
					try {
						mSocket = new Socket(HUB_HOST, HUB_PORT);
						mSocket.setSoTimeout(5000);
					} catch (Exception e) {
						System.out.println("访问主机失败.");
						e.printStackTrace();
					}
				}
				OutputStream outStream = null;
				if (mSocket != null) {
					if (mSocket.isConnected()) {
						try {
							outStream = mSocket.getOutputStream();//获取输出流
						} catch (IOException e) {
							System.out.println("获取输出流失败.");
							return;
						}
						try {
							outStream.write(sendMessage);
						} catch (IOException e) {
							e.printStackTrace();
							System.out.println("发送失败.");
						}
						InputStream inStream = null;
						try {
							inStream = mSocket.getInputStream();
						} catch (IOException e) {
							System.out.println("获取输入流失败.");
							return;
						}

						byte[] bytes = getData(inStream);

						if (bytes[6] == 0x04 && bytes[7] == 0x1D) {
							// The comparison is signed: -2 is 0xFE and posts 10, and -1 is 0xFF
							// and posts 13; any other value is forwarded as message 3 with that
							// value in arg1 after two seconds.
							if (bytes[12] == -2) {
								handler.sendEmptyMessage(10);
							} else if (bytes[12] == -1) {
								handler.sendEmptyMessage(13);
							} else {
								Message message = new Message();
								message.what = 3;
								message.arg1 = bytes[12];
								handler.sendMessageDelayed(message, 2000);
							}
						}
					}
				}
			}
		});
		t.start();
	}

	/**
	 * Sends a frame such as the one setAllWifi builds and expects command 0x04 0x1F in the reply.
	 * Every failure, from connecting through a wrong header, command or non-zero status byte,
	 * posts message 7.
	 */
	public void sendAllWifi(final byte[] sendMessage, final MacCallback macCallback, final Handler handler) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				if (mSocket == null || !mSocket.isConnected()) {//如果未连接
					try {
						mSocket = new Socket(HUB_HOST, HUB_PORT);
						mSocket.setSoTimeout(5000);
					} catch (Exception e) {
						handler.sendEmptyMessage(7);
						e.printStackTrace();
					}
				}
				OutputStream outStream = null;
				if (mSocket != null) {
					if (mSocket.isConnected()) {
						try {
							outStream = mSocket.getOutputStream();//获取输出流
						} catch (IOException e) {
							handler.sendEmptyMessage(7);
							return;
						}
						try {
							outStream.write(sendMessage);
						} catch (IOException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(7);
						}
						InputStream inStream = null;
						try {
							inStream = mSocket.getInputStream();
						} catch (IOException e) {
							handler.sendEmptyMessage(7);
							return;
						}

						byte[] bytes = getData(inStream);

						// -86 is 0xAA signed; the non-short-circuit & evaluates all four
						// comparisons, which always stays in bounds because getData returns 1024
						// bytes.
						if ((bytes[0] == -86) & (bytes[1] == -86) & (bytes[2] == -86) & (bytes[3] == -86)) {
							if (bytes[6] == 0x04 && bytes[7] == 0x1F) {
								// Only a zero at byte 24 leads to the callback, whose MAC is reply
								// bytes 12 to 23, not bytes 8 to 19 as in getWifiList.
								if (bytes[24] == 0x00) {
									byte[] mac = new byte[12];
									for (int i = 0; i < 12; i++) {
										mac[i] = bytes[i + 12];
									}
									// Called on the worker thread.
									macCallback.getmac(mac);

									ByteUtils.bytesToString(mac);
								} else {
									handler.sendEmptyMessage(7);
								}
							} else {
								handler.sendEmptyMessage(7);
							}
						} else {
							handler.sendEmptyMessage(7);
						}
					}
				}
			}
		});
		t.start();
	}

	/**
	 * First link of the SSID and password chain: sends the SSID frame and, on a 0x04 0x0A reply,
	 * starts sendPassword with the second frame. Any other reply posts 7, while connect and stream
	 * failures are only printed.
	 */
	public void sendSSID(final byte[] sendMessage, final byte[] password, final Handler handler) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				if (mSocket == null || !mSocket.isConnected()) {//如果未连接
					try {
						mSocket = new Socket(HUB_HOST, HUB_PORT);
						mSocket.setSoTimeout(5000);
					} catch (Exception e) {
						System.out.println("访问主机失败.");
						e.printStackTrace();
					}
				}
				OutputStream outStream = null;
				if (mSocket != null) {
					if (mSocket.isConnected()) {
						try {
							outStream = mSocket.getOutputStream();//获取输出流
						} catch (IOException e) {
							System.out.println("获取输出流失败.");
							return;
						}
						try {
							outStream.write(sendMessage);
						} catch (IOException e) {
							e.printStackTrace();
							System.out.println("发送失败.");
						}
						InputStream inStream = null;
						try {
							inStream = mSocket.getInputStream();
						} catch (IOException e) {
							System.out.println("获取输入流失败.");
							return;
						}

						byte[] bytes = getData(inStream);

						if (bytes[6] == 0x04 && bytes[7] == 0x0A) {
							// Starts another thread, which reuses mSocket because it still reports
							// connected.
							sendPassword(password, handler);
						} else {
							handler.sendEmptyMessage(7);
						}
					}
				}
			}
		});
		t.start();

	}

	/**
	 * Writes the frame passed in, posting 5 on a 0x04 0x0B reply and 7 on any other reply; connect
	 * and stream failures are only printed.
	 */
	public void sendPassword(final byte[] password, final Handler handler) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				if (mSocket == null || !mSocket.isConnected()) {//如果未连接
					try {
						mSocket = new Socket(HUB_HOST, HUB_PORT);
						mSocket.setSoTimeout(5000);
					} catch (Exception e) {
						System.out.println("访问主机失败.");
						e.printStackTrace();
					}
				}
				OutputStream outStream = null;
				if (mSocket != null) {
					if (mSocket.isConnected()) {
						try {
							outStream = mSocket.getOutputStream();//获取输出流
						} catch (IOException e) {
							System.out.println("获取输出流失败.");
							return;
						}
						try {
							outStream.write(password);
						} catch (IOException e) {
							e.printStackTrace();
							System.out.println("发送失败.");
						}
						InputStream inStream = null;
						try {
							inStream = mSocket.getInputStream();
						} catch (IOException e) {
							System.out.println("获取输入流失败.");
							return;
						}

						byte[] bytes = getData(inStream);

						if (bytes[6] == 0x04 && bytes[7] == 0x0B) {
							handler.sendEmptyMessage(5);
						} else {
							handler.sendEmptyMessage(7);
						}
					}
				}
			}
		});
		t.start();

	}

	/**
	 * Builds the frame before the thread starts, from the m_serverHost stored by the last
	 * setAllWifi call. A 0x04 0x0C reply continues with sendPort, and sendPort continues with
	 * sendEnd on 0x04 0x0D; any other reply at a step posts 7 and ends the chain.
	 */
	public void sendHost(final Handler handler) {
		final byte[] bytes = host();
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				if (mSocket == null || !mSocket.isConnected()) {//如果未连接
					try {
						mSocket = new Socket(HUB_HOST, HUB_PORT);
						mSocket.setSoTimeout(5000);
					} catch (Exception e) {
						System.out.println("访问主机失败.");
						e.printStackTrace();
					}
				}
				for (int i = 0; i < bytes.length; i++) {
					// Prints the frame's signed byte values with no separator.
					System.out.print(bytes[i] + "");
				}
				OutputStream outStream = null;
				if (mSocket != null) {
					if (mSocket.isConnected()) {
						try {
							outStream = mSocket.getOutputStream();//获取输出流
						} catch (IOException e) {
							System.out.println("获取输出流失败.");
							return;
						}
						try {
							outStream.write(bytes);
						} catch (IOException e) {
							e.printStackTrace();
							System.out.println("发送失败.");
						}
						InputStream inStream = null;
						try {
							inStream = mSocket.getInputStream();
						} catch (IOException e) {
							System.out.println("获取输入流失败.");
							return;
						}

						byte[] bytes1 = getData(inStream);


						if (bytes1[6] == 0x04 && bytes1[7] == 0x0C) {
							sendPort(handler);
						} else {
							handler.sendEmptyMessage(7);
						}
					}
				}
			}
		});
		t.start();

	}

	/**
	 * Second step of the host chain; its frame comes from m_serverPort, built before the thread
	 * starts.
	 */
	public void sendPort(final Handler handler) {
		final byte[] bytes = port();
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				if (mSocket == null || !mSocket.isConnected()) {//如果未连接
					try {
						mSocket = new Socket(HUB_HOST, HUB_PORT);
						mSocket.setSoTimeout(5000);
					} catch (Exception e) {
						System.out.println("访问主机失败.");
						e.printStackTrace();
					}
				}
				OutputStream outStream = null;
				if (mSocket != null) {
					if (mSocket.isConnected()) {
						try {
							outStream = mSocket.getOutputStream();//获取输出流
						} catch (IOException e) {
							System.out.println("获取输出流失败.");
							return;
						}
						try {
							outStream.write(bytes);
						} catch (IOException e) {
							e.printStackTrace();
							System.out.println("发送失败.");
						}
						InputStream inStream = null;
						try {
							inStream = mSocket.getInputStream();
						} catch (IOException e) {
							System.out.println("获取输入流失败.");
							return;
						}
						byte[] bytes1 = getData(inStream);
						if (bytes1[6] == 0x04 && bytes1[7] == 0x0D) {
							sendEnd(handler);
						} else {
							handler.sendEmptyMessage(7);
						}
					}
				}
			}
		});
		t.start();
	}

	/**
	 * Last step of the chain: a 0x04 0x0E reply posts message 6 after ten seconds, and anything
	 * else posts 7 at once.
	 */
	public void sendEnd(final Handler handler) {
		final byte[] bytes = end();
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				if (mSocket == null || !mSocket.isConnected()) {//如果未连接
					try {
						mSocket = new Socket(HUB_HOST, HUB_PORT);
						mSocket.setSoTimeout(5000);
					} catch (Exception e) {
						System.out.println("访问主机失败.");
						e.printStackTrace();
					}
				}
				OutputStream outStream = null;
				if (mSocket != null) {
					if (mSocket.isConnected()) {
						try {
							outStream = mSocket.getOutputStream();//获取输出流
						} catch (IOException e) {
							System.out.println("获取输出流失败.");
							return;
						}
						try {
							outStream.write(bytes);
						} catch (IOException e) {
							e.printStackTrace();
							System.out.println("发送失败.");
						}
						InputStream inStream = null;
						try {
							inStream = mSocket.getInputStream();
						} catch (IOException e) {
							System.out.println("获取输入流失败.");
							return;
						}

						byte[] bytes1 = getData(inStream);

						if (bytes1[6] == 0x04 && bytes1[7] == 0x0E) {
							handler.sendEmptyMessageDelayed(6, 10000);
						} else {
							handler.sendEmptyMessage(7);
						}
					}
				}
			}
		});
		t.start();

	}

	/**
	 * Makes a single read of at most 1024 bytes and returns the whole buffer, not just the bytes
	 * read, so callers index fixed offsets without length checks. A read that throws, including a
	 * SocketTimeoutException after the caller's timeout, leaves length 0 and a zeroed buffer; at
	 * end of stream read returns -1 and nothing is printed. A reply split across TCP segments may
	 * be only partly read.
	 */
	private byte[] getData(InputStream inStream) {
		byte[] bytes = new byte[1024];
		int length = 0;
		try {
			length = inStream.read(bytes);
		} catch (IOException e) {
		}
		System.out.println("length == " + length);
		for (int i = 0; i < length; i++) {
			System.out.print(bytes[i] + "");
		}
		return bytes;
	}

	/**
	 * 关闭连接
	 */
	public void close() {
		try {
			if (mSocket != null) {
				// mSocket stays assigned after closing, and an IOException from close is only
				// printed.
				mSocket.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 组装下发 serverhost 的数据帧（命令 0x04 0x0C）
	 */
	private byte[] host() {
		// Frames the encoded m_serverHost with command 0x04 0x0C, with no length prefix or
		// padding; the length is 6 plus the host bytes, so a 9-byte host gives 15.
		byte[] hostByte = ByteUtils.stringTobytes(m_serverHost);
		List list = new ArrayList<Byte>();
		list.add((byte) 0xAA);
		list.add((byte) 0xAA);
		list.add((byte) 0xAA);
		list.add((byte) 0xAA);
		byte[] bb = ByteUtils.hexStringToBytes(Integer.toHexString(6 + hostByte.length));
		if (bb.length == 1) {
			list.add((byte) 0x00);
			list.add(bb[0]);
		} else {
			list.add(bb[1]);
			list.add(bb[0]);
		}
		list.add((byte) 0x04);
		list.add((byte) 0x0C);
		list.add((byte) 0x99);
		list.add((byte) 0x99);
		list.add((byte) 0x99);
		list.add((byte) 0x99);
		for (int i = 0; i < hostByte.length; i++) {
			list.add(hostByte[i]);
		}

		for (int j = 0; j < 4; j++) {
			list.add((byte) 0xAB);
		}

		byte[] returnByte = new byte[list.size()];
		for (int i = 0; i < list.size(); i++) {
			returnByte[i] = (byte) list.get(i);
		}

		return returnByte;
	}

	/**
	 * 组装下发 serverport 的数据帧（命令 0x04 0x0D）
	 */
	private byte[] port() {
		// Same framing with command 0x04 0x0D and m_serverPort; a 4-byte encoded port gives a
		// length of 10.
		byte[] portByte = ByteUtils.stringTobytes(m_serverPort);
		List list = new ArrayList<Byte>();
		list.add((byte) 0xAA);
		list.add((byte) 0xAA);
		list.add((byte) 0xAA);
		list.add((byte) 0xAA);
		byte[] bb = ByteUtils.hexStringToBytes(Integer.toHexString(6 + portByte.length));
		if (bb.length == 1) {
			list.add((byte) 0x00);
			list.add(bb[0]);
		} else {
			list.add(bb[1]);
			list.add(bb[0]);
		}
		list.add((byte) 0x04);
		list.add((byte) 0x0D);
		list.add((byte) 0x99);
		list.add((byte) 0x99);
		list.add((byte) 0x99);
		list.add((byte) 0x99);
		for (int i = 0; i < portByte.length; i++) {
			list.add(portByte[i]);
		}

		for (int j = 0; j < 4; j++) {
			list.add((byte) 0xAB);
		}

		byte[] returnByte = new byte[list.size()];
		for (int i = 0; i < list.size(); i++) {
			returnByte[i] = (byte) list.get(i);
		}

		return returnByte;
	}

	/**
	 * 结束配置的数据帧（命令 0x04 0x0E）
	 */
	private byte[] end() {
		// Constant 16-byte frame: header, length 6, command 0x04 0x0E, the 0x99 bytes and the
		// trailer, with no payload.
		return new byte[]{-86, -86, -86, -86, 0, 6, 4, 14, -103, -103, -103, -103, -85, -85, -85, -85};
	}

}
