package calvizo.pusna.rs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * Application information sent to Pusna-RS.
 * <br>
 * {@link PusnaRsManager} fills it and passes it to {@link PusnaRsIntentService} in an Intent.
 *
 */
public class AppInfo implements Parcelable {

	/**
	 * Push settings. "token" holds the registration ID set by {@link PusnaRsManager#setRegistrationId}.
	 */
	public final HashMap<String, String> push = new HashMap<String, String>();

	/**
	 * Application values the user allowed to send (String, Integer or Long).
	 */
	public final HashMap<String, Object> app = new HashMap<String, Object>();

	private String mAppId;
	private String mDeviceId;
	/**
	 * 0 while not set.
	 */
	private long mLastPushLaunchAt;

	public AppInfo() {
	}

	private AppInfo(Parcel in) {
		mAppId = in.readString();
		mDeviceId = in.readString();
		mLastPushLaunchAt = in.readLong();
		in.readMap(push, AppInfo.class.getClassLoader());
		in.readMap(app, AppInfo.class.getClassLoader());
	}

	public String getAppId() {
		return mAppId;
	}

	public void setAppId(String appId) {
		mAppId = appId;
	}

	public String getDeviceId() {
		return mDeviceId;
	}

	public void setDeviceId(String deviceId) {
		mDeviceId = deviceId;
	}

	public long getLastPushLaunchAt() {
		return mLastPushLaunchAt;
	}

	public void setLastPushLaunchAt(long timeMillis) {
		mLastPushLaunchAt = timeMillis;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mAppId);
		dest.writeString(mDeviceId);
		dest.writeLong(mLastPushLaunchAt);
		dest.writeMap(push);
		dest.writeMap(app);
	}

	public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
		@Override
		public AppInfo createFromParcel(Parcel in) {
			return new AppInfo(in);
		}

		@Override
		public AppInfo[] newArray(int size) {
			return new AppInfo[size];
		}
	};
}
