// Stand-in for the XinYe print SDK's net.posprinter.posprinterface.TaskCallback.
package net.posprinter.posprinterface;

public interface TaskCallback {
	void OnSucceed();

	void OnFailed();
}
