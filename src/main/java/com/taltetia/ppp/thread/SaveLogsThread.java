/*
 * Exports the rows of a timeline list to tab-separated text files. run first copies the JList's
 * DefaultListModel into the private tllDataSaved snapshot, then walks that snapshot in chunks of
 * 20000 rows. For each chunk, setOutText fills the shared sbOutText buffer with a header and the
 * rows, and writeData saves the buffer to one file. Lists of at most 20000 rows go to name.txt;
 * larger lists go to name_1.txt, name_2.txt and so on. An empty list writes no file.
 */
package com.taltetia.ppp.thread;

import com.taltetia.ppp.common.EntityReference;
import com.taltetia.ppp.gui.TimelineList;
import com.taltetia.ppp.resource.UserMap;
import com.taltetia.ppp.resource.UserObject;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;

import status.StatusObject;

/**
 * Tweet行のログ取得処理スレッド
 * ・Tweetログ(TSV)を取得
 */
public class SaveLogsThread extends Thread
{
	//保存対象データのコピー(ほかから書き変えられないようにするため)
	private TimelineList tllDataSaved = new TimelineList();
	//ファイルネーム
	private String strFilename = "";
	//取得対象のリスト
	private JScrollPane jsp = null;
	//ログのバッファ（ファイル保存時に使用）
	private StringBuilder sbOutText = null;
	//ファイルのヘッダ情報
	private final String FILE_HEADER = 
		"created_at" +
		"\t" + "screen_name" +
		"\t" + "text" +
		"\t" + "name" +
		"\t" + "location"+
		"\t" + "description" +
		"\t" + "url"
		+ "\n";

	//----------------------------------
	// コンストラクタ
	//----------------------------------
	public SaveLogsThread(String prmFilename, JScrollPane jsp)
	{
		strFilename = prmFilename;
		this.jsp = jsp;
	}
	//----------------------------------
	// Thread メソッド
	//----------------------------------
	/* (非 Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run()
	{
		//1ファイルあたりの最大行数
		final int ROWS_PER_FILE = 20000;
		int intFileMax = 0;

		int intListMax = 0;
		int intPrevMax = 0;
		int intFileNo = 1;
		try
		{
			// The copy must be made before the size is read, because every later step indexes into
			// the snapshot only.
			writeTimeline(this.jsp);

			// Size is taken from the snapshot, so rows that arrive after copying are not read.
			intListMax = tllDataSaved.getSize();
			intPrevMax = 0;

			while (intPrevMax < intListMax)
			{
				// A new buffer for each chunk keeps one file's rows out of the next file.
				sbOutText = new StringBuilder();

				intFileMax += ROWS_PER_FILE;

				// Trace for 45000 rows: the 20000 limit gives name_1.txt with rows 0-19999, 40000
				// gives name_2.txt with rows 20000-39999, and 60000 is not below 45000, so the
				// final branch writes name_3.txt with rows 40000-44999.
				if (intFileMax < intListMax)
				{
					setOutText(strFilename + "_" + String.valueOf(intFileNo) + ".txt", intPrevMax, intFileMax);
					intPrevMax = intFileMax;
				} else
				{
					String thisFilename = "";

					// With exactly 20000 rows, 20000 is not below 20000, so this branch is reached
					// and the single file is named without a number.
					if (intListMax <= ROWS_PER_FILE)
					{
						thisFilename = strFilename + ".txt";
					} else
					{
						thisFilename = strFilename + "_" + String.valueOf(intFileNo) + ".txt";
					}

					setOutText(thisFilename, intPrevMax, intListMax);
					intPrevMax = intListMax;
				}

				intFileNo++;
			}
		} catch (Exception e)
		{
		} finally
		{
			// Releases the buffer and empties the snapshot so the copied rows are not held after
			// the export, whether it succeeded or not.
			sbOutText = null;
			this.tllDataSaved.removeAllElements();
			System.gc();
		}
	}
	//----------------------------------
	/**
	 * 取得対象のリストの内容を保存用リストにコピー
	 * @param jsp 取得対象のリスト
	 */
	private void writeTimeline(JScrollPane jsp)
	{
		this.tllDataSaved.removeAllElements();

		// Locking the model object shuts out only other code that also synchronizes on this same
		// model while the elements are copied.
		synchronized((DefaultListModel)((JList)jsp.getViewport().getView()).getModel())
		{
			Enumeration<?> iteSet = ((DefaultListModel)((JList)jsp.getViewport().getView())
					.getModel()).elements();

			while (iteSet.hasMoreElements())
			{
				tllDataSaved.addElement(iteSet.nextElement());
			}
		}
	}
	//----------------------------------
	/**
	 * 指定範囲のTweetをログ出力文字列に設定し、ファイルに書き込む
	 * @param prmFileName
	 * @param prmIndexMin
	 * @param prmIndexMax
	 */
	private void setOutText(String prmFileName, int prmIndexMin, int prmIndexMax)
	{
		try
		{
			// The map is created anew on each call, so each user's profile columns appear once per
			// file, on that user's first row in the chunk.
			Map<Long, Boolean> outUserIDMap =new HashMap<Long, Boolean>();

			StatusObject statusData = null;
			UserObject user = null;

			//ヘッダの挿入
			sbOutText.append(FILE_HEADER);

			synchronized(tllDataSaved)
			{
				//Tweetの内容
				for(int i = prmIndexMin; i < prmIndexMax; i++)
				{
					statusData = (StatusObject)tllDataSaved.getElementAt(i);
					user = UserMap.getUser(statusData.getUserID());

					sbOutText.append(statusData.getUpdateTime() + "\t");
					sbOutText.append(user.getScreenName() + "\t");
					sbOutText.append(EntityReference.replaseString(statusData.getStatusText()) + "\t");

					// Later rows by an already-written user end after the text column and leave
					// the profile columns empty.
					if (outUserIDMap.containsKey(statusData.getUserID()))
					{
						sbOutText.append("\n");
					} else
					{
						//ユーザー情報を重複出力させないためにマップに挿入
						outUserIDMap.put(statusData.getUserID(), true);

						// The tab is passed to replaseString together with the name, so it goes
						// through the same replacement.
						sbOutText.append(
								EntityReference.replaseString(user.getTrueName() + "\t"));
						sbOutText.append(user.getLocation() + "\t");
						sbOutText.append(user.getDescription() + "\t");
						sbOutText.append(user.getUrl() + "\n");
					}
				}
			}

			writeData(prmFileName);

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	//----------------------------------
	/**
	 * 【ログ取得】バインドしたデータを書き込む
	 * @param prmFileName 書き込みファイル名
	 * @throws Exception
	 */
	private void writeData(String prmFileName) throws Exception
	{
		FileOutputStream fileOutputStream = null;
		OutputStreamWriter outputStreamWriter = null;
		BufferedWriter bufferedWriter = null;

		//バッファの内容をファイルに保存
		try
		{
			fileOutputStream = new FileOutputStream(prmFileName);
			outputStreamWriter = new OutputStreamWriter(fileOutputStream);
			bufferedWriter = new BufferedWriter(outputStreamWriter);

			// OutputStreamWriter is built without a charset, so the text is encoded in the
			// platform default encoding.
			bufferedWriter.write(sbOutText.toString(), 0, sbOutText.toString().length());

		} catch (IOException e)
		{
			// The error is only printed, not rethrown, so setOutText and run go on to the next
			// chunk.
			e.printStackTrace();

		} finally
		{
			try
			{
				// The BufferedWriter is closed first so its buffered text is flushed to the file
				// before the underlying streams close.
				if(bufferedWriter != null) bufferedWriter.close();
				if (outputStreamWriter != null) outputStreamWriter.close();
				if (fileOutputStream != null) fileOutputStream.close();

			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
	//----------------------------------
}
