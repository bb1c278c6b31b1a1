/*
 * Exports the entries of a scroll pane's list as tab-separated text files of at most 20000 rows
 * each, on its own thread. run first copies the list model into the private TimelineList under the
 * model's lock. For each chunk, setOutText fills sbOutText with a header and one line per status,
 * and writeData writes that buffer to disk. A user's profile columns appear only on that user's
 * first line within a file. The buffer and the copied list are cleared in finally whatever
 * happens.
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
 * 指定したリストの内容を20000行ごとにファイルに書き込む。<br>
 * 複数ファイルになる場合、ファイル名は引数の名前に"_"+シーケンスをつける。<br>
 * prmFilename 引数のファイル名<br>
 * jsp ファイル化対象のjsp
 *
 */
@SuppressWarnings("unused")
public class ThreadSaveLogs extends Thread {

    /**Timeline退避用*/
    private TimelineList tllDataSaved = new TimelineList();

    /**ファイルネーム*/
    private String strFilename = "";

    /**ログ対象のJSP*/
    private JScrollPane jsp = null;

    /**出力テキスト格納*/
    private StringBuilder sbOutText = null;

    /**ヘッダライン*/
    private final String FILE_HEADER =
        "created_at\tscreen_name\ttext\tname\tlocation\tdescription\turl\n";

    /**
     * コンストラクタ.
     * 
     * @param prmFilename ファイル名
     * @param jsp 対象のスクロールペイン
     */
    public ThreadSaveLogs(final String prmFilename,final JScrollPane jsp) {
        this.strFilename = prmFilename;
        this.jsp = jsp;
    }

    /**
     * スレッド処理.
     * 
     */
//  ++++++++++++++++++++++++++++++
    @Override
	public void run() {

    	try {
    	    // intFileMax is the exclusive end index of the current chunk and grows by 20000 each
    	    // pass.
    	    int  intFileMax = 0; //ファイルナンバー流用判定
    	    int  floop;
    	    int  intListMax;
    	    int  examLoop;
    	    
            //【１】Timelineの情報を退避する
            writeTimeline(jsp);//オブジェクト

            // writeTimeline casts the scroll pane's view to a JList backed by a DefaultListModel;
            // anything else throws there and the finally block only cleans up.
            intListMax = tllDataSaved.getSize();

            ExamineTop:
            for(floop=0,examLoop=1;floop<intListMax;examLoop=examLoop+1){
        	    // A fresh buffer for each pass keeps each file limited to its own chunk.
        	    sbOutText = new StringBuilder();
        	
        	    intFileMax = intFileMax + 20000;
        		
        	    if(intFileMax < intListMax){//まだ残りがある
		    	    // Arguments are evaluated left to right, so floopMin receives the old floop
		    	    // before floop=intFileMax moves it to the next chunk start.
		    	    setOutText(
		    	    				strFilename + "_" + String.valueOf(examLoop) + ".txt" ,
		    	    				floop,
		    	    				(floop=intFileMax)
		    	    );
        	    }else{
   	    	        //指定行数以下
   	    	        String thisFilename = ((intListMax <= 20000) ? 
   	    	        		strFilename +".txt" : 
   	    	        		strFilename + "_" + String.valueOf(examLoop) + ".txt");

   	    	        setOutText(
   	    	        			thisFilename,
   	    	        			floop,
   	    	        			(floop=intListMax)
   	    	        );
   	    	        
   	    	        // floop now equals intListMax, so the loop would also stop without this.
   	    	        break ExamineTop;//最後のファイルでおわり
        	    }
            }//for
        }catch(Exception e){
            //後片付けはfinallyで行う
        }finally{
            // Clearing the buffer and the copied list releases the exported data even when writing
            // failed.
            sbOutText = null;
        	tllDataSaved.removeAllElements();
            System.gc();
        }
	}

    /**
     * jspをtimelineに書き込む。
     * @param jsp
     */
//  ++++++++++++++++++++++++++++++
    private void writeTimeline(final JScrollPane jsp){
    	Enumeration enListItems;
    	
        // Emptying the copy first keeps a repeated call from appending to old entries.
        tllDataSaved.removeAllElements();

        // Locking the model object keeps other code that locks the same model from changing it
        // while it is copied.
        synchronized ((DefaultListModel)((JList)jsp.getViewport().getView()).getModel()){
	        enListItems = ((DefaultListModel) ((JList)jsp.getViewport().getView()).getModel()).elements();
	        while(enListItems.hasMoreElements()){
	            tllDataSaved.addElement(enListItems.nextElement());
	        }
        }//synchronized
    }

    /**
     * テキスト化して指定ファイルに書き込む。<br>
     * @param strOutFileName filename
     * @param floopMin 開始インデックス
     * @param floopMax 終了インデックス(含まない)
     */
//  ++++++++++++++++++++++++++++++
    private void setOutText(String strOutFileName,final int floopMin,final int floopMax){
    	try{
	        // A new map for each file means each file repeats the profile on its first line for a
	        // given user.
	        Map<Long,Boolean>  outUserIDMap = new HashMap<Long,Boolean>();
	        UserObject user;
	        StatusObject statusData = null;
	
	        sbOutText.append(FILE_HEADER);
	
	        // The copy is read under its own lock while the rows are built.
	        synchronized (tllDataSaved){
                for(int i=floopMin;i<floopMax;i=i+1){
	                statusData = (StatusObject)tllDataSaved.getElementAt(i);
	
	                /**ユーザーIDからオブジェクト(Map)を取得*/
	                user = UserMap.getUser(statusData.getUserID());
	
	                sbOutText.append(statusData.getUpdateTime() + "\t");
	                // A status whose user is not in UserMap throws here. The catch below prints
	                // the error, and that chunk's file is not written.
	                sbOutText.append(user.getScreenName() + "\t");
	                sbOutText.append(EntityReference.replaseString(statusData.getStatusText()) + "\t");
	
	                //OutMapの保持するユーザーIDでなければ書き込む
	                if (outUserIDMap.containsKey(statusData.getUserID())) {
	                    // A repeated user's line ends after the text column, without profile
	                    // columns.
	                    sbOutText.append("\n");
	                }else{
	                    outUserIDMap.put(statusData.getUserID(), true);//同じユーザーのプロフィールは書き出さない
	
	                    sbOutText.append(EntityReference.replaseString(
	                                user.getTrueName() + "\t"
	                                ));
	                    sbOutText.append(user.getLocation() + "\t");
	                    sbOutText.append(user.getDescription() + "\t");
	                    sbOutText.append(user.getUrl() + "\n");
	                }
             }//for
	         }//synchronized(tllDataSaved)
	
	         // The file is written only after the whole chunk is buffered.
	         writeData(strOutFileName);
	         
    	}catch(Exception e){
    		e.printStackTrace();
    		
    	}
    }//setOutText

    /**
     * sbOutTextをファイルに書き込む。
     * @param strFileName
     */
//  ++++++++++++++++++++++++++++++
    private void writeData(final String strFileName)throws Exception{
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        BufferedWriter bw = null;

        try {
            fos = new FileOutputStream(strFileName);
            // Without a charset argument, OutputStreamWriter encodes with the platform default
            // encoding.
            osw = new OutputStreamWriter(fos);
            bw  = new BufferedWriter(osw);

            bw.write(sbOutText.toString(), 0, sbOutText.toString().length());
        } catch (IOException e) {
//TODO:エラー処理を書く
        	e.printStackTrace();
        }finally {
            try {
                // Closing bw flushes the buffered text and closes the wrapped streams. The later
                // close calls then have no effect, as Closeable allows.
                if (bw != null)   bw.close();
                if (osw != null)  osw.close();
                if (fos != null)  fos.close();
            } catch (IOException ioe) {
//TODO:エラー処理を書く
                  ioe.printStackTrace();
            }
        }

    }//writeData
}
