// Stand-in for the XinYe print SDK's net.posprinter.posprinterface.ProcessData.
package net.posprinter.posprinterface;

import java.util.List;

public interface ProcessData {
	List<byte[]> processDataBeforeSend();
}
