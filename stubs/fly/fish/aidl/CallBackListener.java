package fly.fish.aidl;

/**
 * Stand-in for the login/pay SDK's launch listener: the launch result (0 is success) and whether
 * the SDK shows its own exit box.
 */
public interface CallBackListener {
	void callback(int code, boolean hasExitBox);
}
