/*
 * Stand-in for the camera P2P SDK's IOCtrl definitions (the SDK is a device's, not served): each
 * request's parseContent builds the bytes sent with its message type (little-endian ints, zero
 * padding); STimeDay and SAvEvent read the records of an event-list reply (793).
 */
package com.tutk.IOTC;

import java.util.Calendar;
import java.util.TimeZone;

public class AVIOCTRLDEFs {

	/** 816: a reserved int. */
	public static class SMsgAVIoctrlDeviceInfoReq {
		public static byte[] parseContent() {
			return new byte[4];
		}
	}

	/** 20480: a reserved int. */
	public static class SMsgAVIoctrlGetTimeReq {
		public static byte[] parseContent() {
			return new byte[4];
		}
	}

	/** 61621: the push server's address in a 64-byte field. */
	public static class SMsgAVIoctrSendPushServerAddressReq {
		public static byte[] parseContent(byte[] address) {
			return field(address, 64);
		}
	}

	/** 61475: a reserved int; the reply is 61476. */
	public static class SMsgAVIoctrlImageGetReq {
		public static byte[] parseContent() {
			return new byte[4];
		}
	}

	/** 61477: the image values in the last byte of five ints, as the 61476 reply holds them. */
	public static class SMsgAVIoctrlImageSetReq {
		public static byte[] parseContent(byte ptzSpeed, byte brightness, byte contrast, byte hue, byte saturation) {
			byte[] result = new byte[20];
			result[3] = ptzSpeed;
			result[7] = brightness;
			result[11] = contrast;
			result[15] = hue;
			result[19] = saturation;
			return result;
		}
	}

	/** 882: the channel; the reply is 883. */
	public static class SMsgAVIoctrlGetVideoModeReq {
		public static byte[] parseContent(int channel) {
			return channelAnd(channel, (byte) 0);
		}
	}

	/** 880: the channel and the mode (0 normal, 1 flip, 2 mirror, 3 both). */
	public static class SMsgAVIoctrlSetVideoModeReq {
		public static byte[] parseContent(int channel, byte mode) {
			return channelAnd(channel, mode);
		}
	}

	/** 800: the channel and the stream quality. */
	public static class SMsgAVIoctrlSetStreamCtrlReq {
		public static byte[] parseContent(int channel, byte quality) {
			return channelAnd(channel, quality);
		}
	}

	/** 808: a reserved int. */
	public static class SMsgAVIoctrlGetSupportStreamReq {
		public static byte[] parseContent() {
			return new byte[4];
		}
	}

	/** 810: the channel and a reserved int. */
	public static class SMsgAVIoctrlGetAudioOutFormatReq {
		public static byte[] parseContent() {
			return new byte[8];
		}
	}

	/** 61481: a reserved int; the reply is 61488. */
	public static class SMsgAVIoctrlNigthVisionGetReq {
		public static byte[] parseContent() {
			return new byte[4];
		}
	}

	/** 4097: control (0 stop, 1 up, 2 down, 3 left, 6 right, 23 zoom in, 24 zoom out), speed, preset point, limit, aux, channel. */
	public static class SMsgAVIoctrlPtzCmd {
		public static byte[] parseContent(byte control, byte speed, byte point, byte limit, byte aux, byte channel) {
			return new byte[] { control, speed, point, limit, aux, channel, 0, 0 };
		}
	}

	/** 61726, the SD-card search: the channel, the start and end as STimeDay (UTC), the event type, its status, two reserved bytes. */
	public static class SMsgAVIoctrlListEventReq {
		public static byte[] parseContent(int channel, long startTime, long endTime, byte event, byte status) {
			byte[] result = new byte[24];
			System.arraycopy(Packet.intToByteArray_Little(channel), 0, result, 0, 4);
			timeDay(startTime, result, 4);
			timeDay(endTime, result, 12);
			result[20] = event;
			result[21] = status;
			return result;
		}
	}

	/** 61728: the file's name in the 24-byte field of the file-list reply. */
	public static class SMsgAVIoctrlDownloadSDVideoFileReq {
		public static byte[] parseContent(byte[] fileName) {
			return field(fileName, 24);
		}
	}

	public static class SStreamDef {
	}

	/** A time in 8 bytes: year (little-endian short), month, day, weekday, hour, minute, second. */
	public static class STimeDay {
		public int year, month, day, wday, hour, minute, second;

		public STimeDay(byte[] data) {
			year = (data[0] & 0xff) | (data[1] & 0xff) << 8;
			month = data[2];
			day = data[3];
			wday = data[4];
			hour = data[5];
			minute = data[6];
			second = data[7];
		}
	}

	/** One event of the 793 reply: an STimeDay, the event type, its status and two reserved bytes. */
	public static class SAvEvent {
		public static int getTotalSize() {
			return 12;
		}
	}

	private static byte[] channelAnd(int channel, byte value) {
		byte[] result = new byte[8];
		System.arraycopy(Packet.intToByteArray_Little(channel), 0, result, 0, 4);
		result[4] = value;
		return result;
	}

	private static void timeDay(long millis, byte[] result, int offset) {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		calendar.setTimeInMillis(millis);
		int year = calendar.get(Calendar.YEAR);
		byte[] time = { (byte) year, (byte) (year >> 8), (byte) (calendar.get(Calendar.MONTH) + 1),
				(byte) calendar.get(Calendar.DAY_OF_MONTH), (byte) (calendar.get(Calendar.DAY_OF_WEEK) - 1),
				(byte) calendar.get(Calendar.HOUR_OF_DAY), (byte) calendar.get(Calendar.MINUTE), (byte) calendar.get(Calendar.SECOND) };
		System.arraycopy(time, 0, result, offset, time.length);
	}

	private static byte[] field(byte[] value, int size) {
		byte[] result = new byte[size];
		System.arraycopy(value, 0, result, 0, Math.min(value.length, size));
		return result;
	}
}
