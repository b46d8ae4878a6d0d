/*
 * Reads and writes app settings in SharedPreferences, keeping each setting in its own preferences
 * file opened with MODE_MULTI_PROCESS. Every write uses commit, so it is on disk before the setter
 * returns. Index-like values are range-checked on both write and read, falling back to 0. A random
 * verification code is created once and stored Base64-encoded, and saveCloseAdViewCode can copy it
 * in decoded form into a second file. isCloseAdViewPermitted reports whether those two values
 * match.
 */
package lhg.app.callrecorderpastmaster;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.security.SecureRandom;
import java.util.Random;

public final class SettingsStore {
	private static final String KEY_CLOSE_ADVIEW_VERIFICATION_LHG = "other_set_v_lhg" ;
	private static final String KEY_CLOSE_ADVIEW_STRING_LHG = "adview_onoff_lhg" ;
	private static final String KEY_ADVIEW_ON_STATUS_LHG = "adview_on_status_lhg" ;
	
	private static final String KEY_SUFFIX_ITEM_LHG = "suffix_lhg" ;

	private static final String KEY_RECORDER_SOURCE_PRE_LHG = "recor_src_pre_lhg" ;
	private static final String KEY_RECORDER_SOURCE_PRE_LHG_ITEM = "recor_src_pre_lhg_item" ;
	private static final String KEY_RECORDER_MODE = "recorder_mode" ;
	private static final String KEY_RECORDER_MODE_ITEM = "mode" ;
	private static final String KEY_RECORDER_MSG_SHOW = "recorder_msg_show" ;
	private static final String KEY_RECORDER_MSG_SHOW_ITEM = "on" ;
	private static final String KEY_FORCE_BACKGROUND_RUN_SHOW_LHG = "force_background_run_show" ;
	private static final String KEY_SUFFIX_S_ITEM_LHG = "suffix_s" ;
	private static final String KEY_FBR_ON_S_ITEM_LHG = "fbr_on" ;

	Context context = null ;
	
	boolean flagOn = true ;
	
	public SettingsStore( Context contextx ) {
		// The application context is kept, so the store does not hold on to an activity.
		context = contextx.getApplicationContext() ;
	}
	
    private String getVerificationCode() {
 		String s = context.getSharedPreferences( KEY_CLOSE_ADVIEW_VERIFICATION_LHG , Context.MODE_MULTI_PROCESS ).getString( KEY_CLOSE_ADVIEW_VERIFICATION_LHG , "" ) ;
 		// Decodes the stored Base64 value with the platform charset; an unset value is returned
 		// unchanged.
 		return !TextUtils.isEmpty( s ) ? new String( Base64.decode( s.getBytes() , Base64.NO_WRAP ) ) : s ;
    }
	
 	private String getCloseAdViewString() {
 		return context.getSharedPreferences( KEY_CLOSE_ADVIEW_STRING_LHG , Context.MODE_MULTI_PROCESS ).getString( KEY_CLOSE_ADVIEW_STRING_LHG , "" ) ;
	}
 	
 	public final int getRecorderMode() {
 		// 0 when never set; the value is returned without a range check.
 		return context.getSharedPreferences( KEY_RECORDER_MODE , Context.MODE_MULTI_PROCESS ).getInt( KEY_RECORDER_MODE_ITEM , 0 ) ;
 	}
 	
 	public final void setSuffixIndex( int value ) {
 		// Valid indexes run from 0 to recordingExtensions.length - 1; anything else is stored as
 		// 0.
 		if( value < 0 || value >= MainActivity.recordingExtensions.length ) {
 			value = 0 ;
 		}
 		
 		SharedPreferences.Editor editor = ( context.getSharedPreferences( KEY_SUFFIX_ITEM_LHG , Context.MODE_MULTI_PROCESS ) ).edit() ;
 	    editor.putInt( KEY_SUFFIX_S_ITEM_LHG , value ) ;
 	    editor.commit() ;
 	}
 	
 	public final void setForceBackgroundRun( boolean auto ) {
 		final SharedPreferences.Editor editor = ( context.getSharedPreferences( KEY_FORCE_BACKGROUND_RUN_SHOW_LHG , Context.MODE_MULTI_PROCESS ) ).edit() ;
 	    editor.putBoolean( KEY_FBR_ON_S_ITEM_LHG , auto ) ;
 	    editor.commit() ;
 	}
 	
 	public final void setRecordSourcePref( int value ) {
 		// Only 0 and 1 are kept, so 2 or -1 is saved as 0; getRecordSourcePref applies the same
 		// rule on read.
 		if( !( value == 0 || value == 1 ) ) {
 			value = 0 ;
 		}
 		
 		final SharedPreferences.Editor editor = ( context.getSharedPreferences( KEY_RECORDER_SOURCE_PRE_LHG , Context.MODE_MULTI_PROCESS ) ).edit() ;
 	    editor.putInt( KEY_RECORDER_SOURCE_PRE_LHG_ITEM , value ) ;
 	    editor.commit() ;
 	}
 	
 	public final void setAdViewOnStatus( boolean status ) {
 		SharedPreferences.Editor editor = ( context.getSharedPreferences( KEY_ADVIEW_ON_STATUS_LHG , Context.MODE_MULTI_PROCESS ) ).edit() ;
 	    editor.putBoolean( KEY_ADVIEW_ON_STATUS_LHG , status ) ;
 	    editor.commit() ;
 	}
 	
 	public final boolean isRecorderMsgShown() {
 		// Defaults to true when nothing has been saved; isForceBackgroundRun and isAdViewOn share
 		// that default.
 		return context.getSharedPreferences( KEY_RECORDER_MSG_SHOW , Context.MODE_MULTI_PROCESS ).getBoolean( KEY_RECORDER_MSG_SHOW_ITEM , true ) ;
 	}
 	
 	public final boolean isForceBackgroundRun() {
 		return context.getSharedPreferences( KEY_FORCE_BACKGROUND_RUN_SHOW_LHG , Context.MODE_MULTI_PROCESS ).getBoolean( KEY_FBR_ON_S_ITEM_LHG , true ) ;
 	}
 	
 	public final int getSuffixIndex() {
 		int value = context.getSharedPreferences( KEY_SUFFIX_ITEM_LHG , Context.MODE_MULTI_PROCESS ).getInt( KEY_SUFFIX_S_ITEM_LHG , 0 ) ;
 		// Checked again on read, so a stored index outside the current recordingExtensions range
 		// gives 0.
 		if( value < 0 || value >= MainActivity.recordingExtensions.length ) {
 			return 0 ;
 		}
 		return value ;
 	}
 	
	public final void initVerificationCode() {
        // Runs only while no code is stored, so repeated calls keep the first code.
        if( TextUtils.isEmpty( getVerificationCode() ) ) {
        	String code = "" ;
			Random r = new SecureRandom() ;
    		for( int i = 0 ; i < 12 ; ++ i ) {
    			// Twelve values of nextInt(9), each one digit from 0 to 8, concatenated as text.
    			code += ( r.nextInt( 9 ) ) ; 
    		}
    		// The code is Base64-encoded before saving; getVerificationCode undoes this.
    		code = Base64.encodeToString( code.getBytes() , Base64.NO_WRAP ) ;
        	SharedPreferences.Editor editor = ( context.getSharedPreferences( KEY_CLOSE_ADVIEW_VERIFICATION_LHG , Context.MODE_MULTI_PROCESS ) ).edit() ;
    	    editor.putString( KEY_CLOSE_ADVIEW_VERIFICATION_LHG , code ) ;
    	    editor.commit() ;
        }
	}
 	
 	public final void saveCloseAdViewCode() {
 		// Copies the decoded code, not the stored Base64 form, because isCloseAdViewPermitted
 		// compares it against the decoded verification code.
 		String code = getVerificationCode() ;
 		SharedPreferences.Editor editor = ( context.getSharedPreferences( KEY_CLOSE_ADVIEW_STRING_LHG , Context.MODE_MULTI_PROCESS ) ).edit() ;
 	    editor.putString( KEY_CLOSE_ADVIEW_STRING_LHG , code ) ;
 	    editor.commit() ;
 	}
 	 
 	public final boolean isCloseAdViewPermitted() {
 		return getCloseAdViewString().equals( getVerificationCode() ) ;
 	}
 	
 	public final boolean isAdViewOn() {
 		return context.getSharedPreferences( KEY_ADVIEW_ON_STATUS_LHG , Context.MODE_MULTI_PROCESS ).getBoolean( KEY_ADVIEW_ON_STATUS_LHG , true ) ;
 	}
 	
    public final int getRecordSourcePref() {
    	int code = context.getSharedPreferences( KEY_RECORDER_SOURCE_PRE_LHG , Context.MODE_MULTI_PROCESS ).getInt( KEY_RECORDER_SOURCE_PRE_LHG_ITEM , 0 ) ;
    	if( !( code == 0 || code == 1 ) ) {
    		code = 0 ;
    	}
    	
    	return code ;
    }
	
    public final void logStatus() {
    	String log = "getCloseAdViewVerificationLhg S=" + getVerificationCode() ;
    	log = "getCloseAdViewStringLhg S=" + getCloseAdViewString() ;
    	log = "isAdViewOnLhg =" + isAdViewOn() ;
    	log = "isHasCloseAdViewPermissionLhg =" + isCloseAdViewPermitted() ;
    }
    
}
