/*
 * Carries out each FTP operation by calling native code through WDJNIHelper, passing the session
 * handle that connect stored. connect must run first so that later calls get its handle. close
 * releases the native session and resets the handle to 0. writeData and setProperty call no native
 * code and only raise an error built from messages[1]. Callbacks are wrapped with
 * WDCallback.getCallback before they are passed on.
 */
package fr.pcsoft.wdjava.ftp;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.exception.WDCoreException;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

public class FtpNativeClient implements FtpConnection
{
	private static final String[] messages=new String[]
	{
		decodeString(toKeyChars("")),
		decodeString(toKeyChars("")),
	};
	
	/**
	 * Session handle: 0 before connect and after close, otherwise the value returned by the native
	 * connect call.
	 */
	private int mHandle=0;

	@Override
	public boolean isConnected()
	{
		return mHandle>=0;
	}

	public void connect(String server, String user, String pwd, int connectMode,int port, int timeout, String proxyName, String proxyPort)throws WDJNIException
	{
		// The platform check runs before the native call and reports through WDErreurManager with
		// messages[0]. mHandle is assigned only after that check.
		if( DeviceUtils.getPlatform()!=Platform.ANDROID )
		{
			WDErreurManager.raiseError(MessageFormatter.format(messages[0], new String[0]));
		}
		mHandle = WDJNIHelper.call(10,4,server, user, pwd, connectMode,port,timeout,proxyName,proxyPort);
	}

	@Override
	public String getCurrentPath() throws WDJNIException
	{
		// This call, getDirectory and getTransferredBytes pass no session handle to native code.
		return WDJNIHelper.getString(10,3);
	}
	
	@Override
	public String getDirectory() throws WDJNIException
	{
		return WDJNIHelper.getString(10,60);
	}
	
	@Override
	public boolean exists(String path)throws WDCoreException
	{
		return WDJNIHelper.call(10,414,mHandle,path);
	}

	@Override
	public void makeDirectory(String command) throws WDJNIException
	{
		WDJNIHelper.call(10,11, mHandle,command);
	}

	@Override
	public void changeDirectory(String command) throws WDJNIException
	{
		WDJNIHelper.call(10,12, mHandle,command);
	}

	@Override
	public void uploadFile(String remotePath, String localPath, Callbackable callback, int globalCallbackID) throws WDJNIException
	{
		// Without a callback, only the two paths are passed. With one, the wrapped callback and
		// globalCallbackID are passed too. downloadFile follows the same pattern.
		if( callback==null )
		{
			WDJNIHelper.call(10,1, mHandle,remotePath, localPath);			
		} else
		{
			WDJNIHelper.call(10,1, mHandle,remotePath, localPath,WDCallback.getCallback(callback, -1,true),globalCallbackID);
		}
	}

	@Override
	public void downloadFile(String remotePath, String localPath, Callbackable callback, int globalCallbackID) throws WDJNIException
	{
		if( callback==null )
		{
			WDJNIHelper.call(10,2, mHandle,remotePath, localPath);			
		} else
		{
			WDJNIHelper.call(10,2, mHandle,remotePath, localPath,WDCallback.getCallback(callback, -1,true),globalCallbackID);
		}
	}

	@Override
	public int listFiles(String cmd, Callbackable cbCallback, int globalCallbackID, WDObjet wdBlock) throws WDJNIException
	{
		// A non-null wdBlock is added as an extra argument. The callback is wrapped in both
		// branches, and the native int result is returned unchanged.
		if( wdBlock!=null )
		{
			return WDJNIHelper.call(10,0, mHandle,cmd, WDCallback.getCallback(cbCallback, -1,true),globalCallbackID,wdBlock);			
		}
		return WDJNIHelper.call(10,0, mHandle,cmd, WDCallback.getCallback(cbCallback, -1,true),globalCallbackID);
	}

	@Override
	public String getFileAttributes(String remotePath)throws WDJNIException
	{
		return WDJNIHelper.getValue(10,3, mHandle,remotePath);
	}

	@Override
	public void close() throws WDJNIException
	{
		// The handle is reset only after the native call returns, so if that call throws, mHandle
		// keeps its value.
		WDJNIHelper.execute(10,6, mHandle);
		mHandle = 0;
	}

	@Override
	public void writeData(String currentFolder,WDObjet localBuffer,WDObjet modeObj, int globalCallbackID, byte[] uploadBuffer)throws WDJNIException
	{
		// All parameters are ignored; the only effect is the error raised with messages[1].
		WDErreurManager.raiseError(MessageFormatter.format(messages[1], new String[0]));
	}

	@Override
	public String readReplyText(int length, boolean errorVersion)throws WDJNIException
	{
		// errorVersion picks between two native function codes. readChunk makes the same choice
		// but also passes the handle, the path and the id.
		return WDJNIHelper.getText(10,errorVersion?413:5,length);
	}

	@Override
	public String readChunk(String localPath,int id, boolean errorVersion)throws WDJNIException
	{
		return WDJNIHelper.call(10,errorVersion?413:5, mHandle,localPath,id);
	}

	@Override
	public String readReply(int id)throws WDJNIException
	{
		return WDJNIHelper.getText(10,7,id);
	}

	@Override
	public String getStatus()throws WDJNIException
	{
		return WDJNIHelper.getText(10,10, mHandle);
	}

	@Override
	public void renameFile(String pathFrom, String pathTo) throws WDJNIException
	{
		WDJNIHelper.call(10,8, mHandle,pathFrom,pathTo);
	}

	@Override
	public void removeDirectory(String path) throws WDJNIException
	{
		WDJNIHelper.getText(10,10, mHandle,path);
	}

	@Override
	public void deleteFile(String path) throws WDJNIException
	{
		WDJNIHelper.call(10,9, mHandle,path);
	}

	@Override
	public String readFile(String localPath, int lineNumber)throws WDJNIException
	{
		return WDJNIHelper.call(10,7,mHandle,localPath,lineNumber);
	}

	@Override
	public void setProperty(String property, WDObjet value) throws WDJNIException
	{
		WDErreurManager.raiseError(MessageFormatter.format(messages[1], new String[0]));
	}

	@Override
	public long getFileSize(String path) throws WDJNIException
	{
		return WDJNIHelper.getLong(10,13, mHandle,path);
	}

	@Override
	public long getTransferredBytes() throws WDJNIException
	{
		return WDJNIHelper.getValue(10,13);
	}

	/**
	 * Does nothing; only close releases the native session.
	 */
	@Override
	public void disconnect()
	{
		// Rien à faire
	}
	/**
	 * Each char is XOR-ed with one of five keys chosen by its position modulo 5, then the result
	 * is interned. The array is modified in place.
	 */
	private static String decodeString(char[]chars)
	{
		int length = chars.length;
		for(int scan=0; length>scan; scan++)
		{
			int key;
			switch(scan%5)
			{
				case 0 : key = 95; break;
				case 1 : key = 21; break;
				case 2 : key = 31; break;
				case 3 : key = 90; break;
				default : key = 87; break;
			}
			chars[scan] = (char) (chars[scan]^key);
		}
		return new String(chars).intern();
	}
	/**
	 * A one-character string is first XOR-ed with 0x57. Any other length is returned unchanged.
	 */
	private static char[] toKeyChars(String str)
	{
		char[] tabCars = str.toCharArray();
		if( tabCars.length == 1)
		{
			tabCars[0] = (char) (tabCars[0]^((int) 0x57));
		}
		return tabCars;
	}
}
