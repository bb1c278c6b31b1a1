/*
 * Holds the current selection and reply target as public static fields that context-menu actions
 * set and other code reads. IDs start at -1 and string fields start empty. There is no locking, so
 * writers and readers share the values as they stand.
 */
package com.taltetia.ppp.resource;

import java.util.LinkedList;
import java.util.List;

/**************************************************************************************
 *【ClassName】WorkPrm
 *【ClassAbstract】ワークリソースクラス
 *【Description】
 *  ユーザーがコンテキストメニュー上で選択している情報を受け渡すためのstaticフィールドを
 *　保持するクラス
 **************************************************************************************/
public class WorkPrm {
    /**██インスタンス███********************************************************************************************/
    private WorkPrm(){}
    /**
     * Both counters start at 0 and are not changed anywhere in this class.
     */
    public static int firstGetEnd = 0;
    public static int firstGetEndDM = 0;

    public static long meUserID = 0;//アイコンマップに取得順に登録する為、何よりも優先すること

    /**選択したユーザーID*/
    public static long selectedUserID   = -1;

    /**選択したステータスID*/
    public static String selectedStatusID = "";

    /**リプライ元ユーザーID*/
    public static long replyUserID   = -1;

    /**リプライ元ステータスID*/
    public static String replyStarusID   = "";

    /**リプライ元ステータス番号*/
    public static String replyStarusNo   = "";
    
    /**リプライ元スクリーンネーム*/
    public static String targetReplyUserName   = "";
    
    /**リプライ先に追加されている他メンバーのユーザーID保持*/
    public static List<Long> selectedOtherMember = new LinkedList<Long>();
    
    /**選択したユーザー*/
    public static UserObject selectedUser = null;

}
