/*
 * Holds the settings of one fake incoming call as a Serializable object; VideoCallActivity reads
 * one back with an ObjectInputStream from a private file named "Call " plus an int id.
 */
package us.AlraNo.SexyGirlCalling;

import java.io.Serializable;

public class FakeCall implements Serializable {

	private String name;
	private String phone;
	private String photoURI;

	/**
	 * VideoCallActivity reads these two flags to decide whether to play the ringtone and whether
	 * to vibrate.
	 */
	private boolean sound;
	private boolean vibration;
	private boolean callLog;

	private long time;

	/**
	 * The no-argument constructor leaves every field at its default: null strings, false flags and
	 * zero time.
	 */
	public FakeCall() {
	}

	public FakeCall(String name, String phone, String photoURI, boolean sound,
			boolean vibration, boolean callLog, long time) {
		super();
		this.name = name;
		this.phone = phone;
		this.photoURI = photoURI;
		this.sound = sound;
		this.vibration = vibration;
		this.callLog = callLog;
		this.time = time;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public boolean isSound() {
		return sound;
	}

	public boolean isVibration() {
		return vibration;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

}
