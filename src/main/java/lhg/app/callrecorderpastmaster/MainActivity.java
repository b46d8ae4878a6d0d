/*
 * Hosts the main screen: a ViewPager of four fragments (sound list, favorites, contacts, settings)
 * driven by four tab buttons and a sliding underline, plus an optional ad banner and a pay object.
 * onCreate reads settings, sizes the bottom bar from the screen, renames stored recordings through
 * migrateAllFiles, builds the fragment list, then wires the pager and tab listeners. selectTab and
 * showPage use the buttons, the underline and the fragment list, so they only work after onCreate
 * has set them. Search results return through onActivityResult and switch to the matching list
 * with its keyword. Static helpers give the record and favorite folder paths and the recording
 * suffix chosen in settings.
 */
package lhg.app.callrecorderpastmaster;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdView;
import com.bmob.pay.tool.BmobPay;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/// 主界面Activity
public class MainActivity extends FragmentActivity   {    
	/// 标签, 用于日志打印等
	final String appTag = "lhg-dj-" + "dj3" ; 
	/// 最多显示几个tab
	private final int tabCount = 4 ;

	/**
	 * 后缀集合
	 * 0--lhg
	 * 1--amr
	 */
	public static final String[] recordingExtensions = {"lhg","amr"} ;

	/// 缓存fragment
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>() ;
	
	/// fragment容器
	ViewPager viewPager = null ;
	
	/// 下划线
	ImageView bottomLine = null ;

	/// tab按钮
	private Button tabButton0 = null ;
	private Button tabButton1 = null ;
	private Button tabButton2 = null ;
	private Button tabButton3 = null ;
	
	/// 星标图标
	private ImageView adminStar = null ;
	
	/// 屏幕宽高
	static int screenWidth = 1000 ;
	/**
	 * Both sizes start at 1000 and are replaced in onCreate from the default display. If that read
	 * throws, the 1000 values stay and still drive the bottom bar height and the underline width.
	 */
	static int screenHeight = 1000 ; 
	
	/// 广告
	AdView adView;

	/// 支付
	BmobPay bmobPay;
	/**
	 * Returns null until onCreate has created the pay object.
	 */
	public final BmobPay getBmobPay() {
		return bmobPay;
	}
	    
    /// 根据设置的默认后缀, 返回一个录音后缀名
    public static String getRecordingSuffix(Context context) {
    	String suffix ;
    	// The stored index picks from recordingExtensions, so 0 gives "lhg" and 1 gives "amr". Any
    	// other index throws ArrayIndexOutOfBoundsException.
    	int index = new SettingsStore( context ) . getSuffixIndex() ;
    	suffix = recordingExtensions [ index ];
    	return suffix ;
    }

    /// 选中一个tab
    void selectTab(int which) {
    	// All four buttons are dimmed first, so only the chosen one ends up highlighted. A value
    	// outside 0..3 leaves every button dimmed and the underline where it was.
    	setTabHighlight(tabButton0, false);
    	setTabHighlight(tabButton1, false);
    	setTabHighlight(tabButton2, false);
    	setTabHighlight(tabButton3, false);
    	switch (which) {
		case 0:
			setTabHighlight(tabButton0, true);
			// The underline is one tab wide and slides to which * screenWidth / 4 in integer math.
			// With a 1080-pixel screen, tab 2 gives 1080*2/4 = 540.
			bottomLine.setTranslationX(screenWidth * which / tabCount);
			break;
		case 1:
			setTabHighlight(tabButton1, true);
			bottomLine.setTranslationX(screenWidth * which / tabCount);
			break;
		case 2:
			setTabHighlight(tabButton2, true);
			bottomLine.setTranslationX(screenWidth * which / tabCount);
			break;
		case 3:
			setTabHighlight(tabButton3, true);
			bottomLine.setTranslationX(screenWidth * which / tabCount);
			break;
		default:
			break;
		}
    	// Only pages 0 and 1 are refreshed on selection. The casts rely on onCreate adding the
    	// sound list at index 0 and favorites at index 1.
    	if (which == 0) {
    		SoundListFragment soundFragment =
    				(SoundListFragment ) fragments.get ( 0 );
    		if (soundFragment != null) {
    			soundFragment.refresh();
    		}
    	} else if (which == 1) {
    		FavoriteListFragment favoriteFragment =
    				(FavoriteListFragment)fragments.get(1) ;
    		if (favoriteFragment != null) {
    			favoriteFragment.refresh();
    		}
    	}
    }
    	
    /// 设置tab按钮的高亮状态
    private void setTabHighlight(Button button, boolean highlight) {
    	// Highlighted tabs use the white colour and the others use lightwhite.
    	if (highlight) {
    		button.setTextColor(this.getResources().getColor( R.color.white ));
    	} else {
    		button.setTextColor(this.getResources().getColor( R.color.lightwhite ));
    	}
    }
    
 
    /// 修正录音文件的文件名和后缀名 ;
    /// mode=0 普通目录, mode=1 收藏目录
    private static void migrateFiles(Context ctx, int mode) {
    	try {
    		SettingsStore settings = new SettingsStore( ctx ) ; 
			settings.getSuffixIndex(); 
			String crpm = "thlygs_crpm" ;
			String favorite = "01favorite" ;
			String toBase ;
			String fromBase ;
			// Mode 1 works on the favorites folder and any other mode on the record folder.
			// fromBase is the relative path given to listRecordFiles, while toBase is the absolute
			// folder where the rename is done.
			if (mode == 1) {
				fromBase = crpm + "/" + favorite ;
				toBase = getFavoriteDir() ;
			} else {
				toBase = getRecordDir() ;
				fromBase = crpm ;
			}
			
			new FileUtils( ctx ) ;
			List<Map<String, Object>> records = FileUtils.listRecordFiles(fromBase);
			for (int i = 0; i < records.size(); ++i) {
				String fname = ( String ) records . get(i).get("fname");
				// A file is renamed when its base name fails hasIllegalFileChars or its suffix
				// differs from the current setting. For example, with the setting on amr,
				// "call.lhg" becomes the sanitized base name plus ".amr".
				if ( CallRecordUtils . hasIllegalFileChars(FileUtils.stripExtension( fname ))
						|| ( ! fname.endsWith("." + getRecordingSuffix(ctx) ) ) ) {
					String newName = CallRecordUtils . sanitizeFileName(
							FileUtils.stripExtension( fname ) ) + "." + getRecordingSuffix(ctx);
					 
					// Each rename has its own try, so a failure skips only that file. A renameTo
					// that returns false leaves the file under its old name, and the loop goes on.
					try {
						File oldFile = new File(toBase+"/"+fname) ;
						if (oldFile.exists() && oldFile.isFile()) { // 修改文件的名称和后缀名
							File newFile = new File(toBase+"/"+newName);
							oldFile . renameTo( newFile );
						}
					} catch (Exception e) {
					} 
					
				}
			        
			}
			records.clear();
    	} catch (Exception e) {
    	}
    }
    
    /// 修正所有录音文件
    /// 包括普通目录和收藏目录
    public static void migrateAllFiles( Context ctx ) {
		// The record folder is done first, then favorites. Each call swallows its own exceptions,
		// so a failure in one does not stop the other.
		migrateFiles( ctx , 0 ) ;
		migrateFiles( ctx , 1 ) ;
    }
    
    
    /// 处理搜索界面返回的结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)  { 
        // Request code 1 comes back from the search screen. Search type 0 opens the sound list and
        // type 1 opens favorites, and any other type only ensures the record folder. showPage runs
        // before setSearchKeyword, so the page is selected and refreshed before the keyword is
        // handed to its fragment.
        switch (requestCode) { 
        case 1 :// 根据搜索结果, 跳转到对应的列表
        	try {
	    		CallRecordUtils.ensureRecordFolder( this );
	    		if ( SearchIntentParser .getSearchType( data ) == 0 ) {// 声音文件列表
	    			showPage( 0 );
	    			BaseFileListFragment sound = (BaseFileListFragment)fragments .get (0);
	        		sound . setSearchKeyword( SearchIntentParser . getSearchValue( data ));
	    		} else if ( SearchIntentParser .getSearchType( data ) == 1 ) {// 收藏列表		    			
	    			showPage( 1 ); 
	    			BaseFileListFragment fav = (BaseFileListFragment)fragments .get (1) ;
	        		fav . setSearchKeyword( SearchIntentParser .getSearchValue( data ) );
	    		}
	    		   
        	} catch (Exception e) { 
        	} 
            break ;
        default:
            break ;
        }
    }
    
    /// 表示当前App是否已经启动过 
    private static boolean appLaunched = false ;
    
    /**
     * Both flags are filled from settings in onCreate. The banner is skipped only when closing ads
     * is permitted and the ad switch is off.
     */
    private boolean adsRemoved = false ;
    private boolean adsAllowed = true ; 
    
    /**
     * This is set only when the ad view is built, so onDestroy destroys it only in that case.
     */
    private boolean adLoaded = false ;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		// Settings are read before super.onCreate. The ad flags taken here decide later in this
		// method whether the banner is built.
		SettingsStore settings = new SettingsStore ( this ) ;
		
		settings . logStatus () ;
		settings . initVerificationCode () ;
		
		// 是否允许关闭广告
		this . adsRemoved = settings .isCloseAdViewPermitted();
		
		// 广告开关是否打开
		this . adsAllowed = settings .isAdViewOn();
		 
         super.onCreate(savedInstanceState);
         // requestWindowFeature has to come before setContentView, which is why the title is
         // removed first.
         requestWindowFeature(Window.FEATURE_NO_TITLE);
         setTheme(android.R.style.Theme_Holo_Light_DarkActionBar);
         setContentView(R.layout.main_activity);
         
         WindowManager wm = this.getWindowManager();
         try {
	         screenWidth = wm.getDefaultDisplay().getWidth();
	         screenHeight = wm.getDefaultDisplay().getHeight();
         } catch (Exception e) {}
         
         LinearLayout bottomRoot = (LinearLayout) findViewById( R.id.linearLayout1 );
         ViewGroup.LayoutParams rootLP = bottomRoot.getLayoutParams();
         // The tab bar is one fifteenth of the screen height, for example 1920 / 15 = 128 pixels.
         rootLP.height = screenHeight / 15;
         bottomRoot.setLayoutParams( rootLP );
         
         // Renaming runs synchronously on the UI thread, before the list fragments are created.
         migrateAllFiles(this);

		 viewPager = (ViewPager)this.findViewById ( R.id.view_pager_lhg );
		 
		 adminStar = ( ImageView ) findViewById(R.id.admin_star);
		 
		 // The order of these adds fixes the page indexes that selectTab, showPage and
		 // onActivityResult cast by: 0 sound list, 1 favorites, 2 contacts, 3 settings.
		 SoundListFragment soundListFragment = new SoundListFragment();
		 soundListFragment .setSelectionListener( new SoundListSelectionListener( this )) ;
		 fragments .add ( soundListFragment );
		 
		 FavoriteListFragment favoriteFragment = new FavoriteListFragment();
		 favoriteFragment . setSelectionListener( new FavoriteSelectionListener( this )) ;
		 fragments . add( favoriteFragment ) ;
		 
		 ContactFragment contactFragment = new ContactFragment();
		 fragments . add( contactFragment ) ;
		 
		 SettingFragment settingFragment = new SettingFragment();
		 fragments . add ( settingFragment ) ;

		 
		 FragmentListAdapter fragmentListAdapter =
				 new FragmentListAdapter( this.getSupportFragmentManager(), fragments );
		 viewPager.setAdapter( fragmentListAdapter );
		 
		 bottomLine = ( ImageView ) this.findViewById( R.id.bottom_line) ;  
		 
		 ViewGroup.LayoutParams bottomLineLP = bottomLine . getLayoutParams();
		 // The underline width is a quarter of the screen, matching the step used in selectTab.
		 bottomLineLP.width = screenWidth / tabCount;
		 bottomLine.setLayoutParams( bottomLineLP );

		 tabButton0 = (Button)findViewById(R.id.tab_0);
		 tabButton1 = (Button)findViewById(R.id.tab_1);
		 tabButton2 = (Button)findViewById(R.id.tab_2);
		 tabButton3 = (Button)findViewById(R.id.tab_3);
		 
		 // selectTab needs the buttons, the underline and the fragments already in place, so it is
		 // called only after all of them are set.
		 selectTab( 0 );
		 
		 viewPager.setCurrentItem(0);
		 viewPager.setOnPageChangeListener ( new MainPagerChangeListener( this ) );
		 
		 /// 为4个按钮赋予点击事件 
		 tabButton0.setOnClickListener(new FirstTabClickListener(this));
		 tabButton1.setOnClickListener(new SecondTabClickListener(this));
		 tabButton2.setOnClickListener(new ThirdTabClickListener(this));
		 tabButton3.setOnClickListener(new FourthTabClickListener(this));
		 
	     SettingFragment . startRecorderService (this);
	     
	     // 初始化支付SDK
	        BmobPay.init(this, "YOUR_BMOB_APP_KEY");
	     // 创建BmobPay对象
	        bmobPay = new BmobPay(MainActivity.this);
	        
	        // Without the ad view, both the container and its divider line are hidden and adLoaded
	        // stays false.
	        if ( this.adsRemoved && ! this . adsAllowed ) {
	        	adLoaded = false ;
	    		findViewById ( R.id.adView ) . setVisibility ( View . GONE );
	    		findViewById ( R.id.adView_line ) . setVisibility ( View . GONE );
	        } else {
	        	adLoaded = true ;
	            // 找到AdView控件
	        	FrameLayout adContainer = (FrameLayout) findViewById(R.id.adView);
	        	// 创建广告View
	        	adView = new AdView (this, "YOUR_BAIDU_AD_ID");
	        	adView.setListener(new BaiduAdListener(this));
	        	RelativeLayout.LayoutParams adLp = new RelativeLayout.LayoutParams(
	        			RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	        	// The banner is pinned to the bottom edge and spans the container width.
	        	adLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	        	// 插入广告View到容器
	        	adContainer.addView(adView, adLp);
	        	
	        }
	        
    }
	@Override
	protected void onDestroy() {
		// adView exists only when adLoaded is true, so destroy is guarded by that flag.
		if (adLoaded) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent makes later getIntent calls return it instead of the launch
		// intent.
		setIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();  
		// The record folder is recreated on every resume if needed, and any failure is ignored.
		try {
		CallRecordUtils . ensureRecordFolder( this ) ;
		} catch (Exception e) {}
	}

	@Override
	protected void onStart() { 
		super.onStart();
	}

	@Override
	protected void onStop() {  
		super.onStop();
	}

    /**
     * Returns true when the name ends in a dot plus either known extension, whatever the current
     * setting is. For example, "a.amr" gives true, while "a.mp3" and a bare "amr" give false.
     */
    public static boolean hasRecordingSuffix(String fileName) {
    	boolean r = false ;
    	for (int i=0; i<recordingExtensions.length; ++i) {
    		if (fileName.endsWith("." + recordingExtensions[i])) {
    			r = true ;
    			break;
    		}
    	}
    	return r ;
    }
    
    public static String getRecordDir() {
    	return FileUtils.getSdcardPath() + "/" + "thlygs_crpm";
    }
	public static String getFavoriteDir() {
    	return FileUtils.getSdcardPath() + "/" + 
    	"thlygs_crpm" + "/" + "01favorite";
	}
    
    /// 跳转至给定的fragment
    private void showPage(int page) {
    	// Pages outside 0..3 are ignored. Otherwise the pager moves, and selectTab updates the
    	// highlight and underline and refreshes the list.
    	if (page<0 || page>3) {
    		return;
    	}

 	   viewPager .setCurrentItem( page );
 	     
	   selectTab(page);
    }
   }
