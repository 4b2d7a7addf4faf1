/*
 * Shows the try-listen tab: web songs parsed by XmlUtil, arranged into three titled sections of
 * ten songs each, plus two buttons that open or cancel a monthly subscription through
 * CPManagerInterface. It runs as a child of HomeActivity, which must also be a TabActivity,
 * because the back button, the title text and the tab selection state all live in that parent.
 * onCreate sets up the popup menu, the parent's back button, the list adapter and then the
 * subscription buttons. onResume relies on back_btn and adapter already being set. Subscription
 * outcomes appear as toasts, or as raw result dialogs when Constants.debug is on.
 */
package com.talmeren.android.player.activity;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.cmsc.cmmusic.common.CMMusicCallback;
import com.cmsc.cmmusic.common.CPManagerInterface;
import com.cmsc.cmmusic.common.data.OrderResult;
import com.cmsc.cmmusic.common.data.Result;
import com.vellavel.ddly.BelmotPlayer;
import com.vellavel.ddly.R;
import com.talmeren.android.player.GameAlertBuilder;
import com.talmeren.android.player.LogicalHandleCallBack;
import com.talmeren.android.player.adapter.MusicListAdapter;
import com.talmeren.android.player.dao.AudioDao;
import com.talmeren.android.player.dao.SpTryListenData;
import com.talmeren.android.player.dao.impl.AudioDaoImpl;
import com.talmeren.android.player.domain.Audio;
import com.talmeren.android.player.utils.Constants;
import com.talmeren.android.player.utils.XmlUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TryListenListActivity extends BaseListActivity {
	private AudioDao audioDao = new AudioDaoImpl(this);
    private List<Audio> musicList;
    private MusicListAdapter adapter;
    private String [] choices;
    /**
     * Menu ids the base class reads through getPopUpMenu; being a set, repeated adds of ADD_TO
     * leave a single entry.
     */
    Set<Integer> popUpMenu = new HashSet<Integer>();
    private ImageButton back_btn;
    private Button dgou;
    private Button tgou;

    private void initPopupMenu() {
    	popUpMenu.add(Constants.PopupMenu.CREATE_LIST.getMenu());
    	popUpMenu.add(Constants.PopupMenu.EXIT.getMenu());
	}
    
    /**
     * Must run after setContentView, since both buttons are looked up in this activity's own
     * layout, unlike the back button, which lives in the parent.
     */
    private void initBaoyuButtons(){
    	dgou=(Button)findViewById(R.id.button1);
    	dgou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				baoyuedinggou();
			}
		});

    	tgou=(Button)findViewById(R.id.button2);
    	tgou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showBaoyuetuidingDialog();
			}
		});
    }
    
    public void baoyuedinggou(){
    	try{
    		// The parent must be HomeActivity; a failed cast is caught below and only printed, so
    		// the button then does nothing.
    		final HomeActivity app = (HomeActivity)this.getParent();
    		CPManagerInterface.openCPMonth(app, "YOUR_MONTH_SERVICE_ID", new CMMusicCallback<OrderResult>() {
    			
    			@Override
    			public void operationResult(OrderResult result) {
    				// A null result shows nothing; otherwise debug mode dumps the whole result and
    				// normal mode shows a success or failure toast decided by
    				// Constants.checkOrderResultSuccess.
    				if(result != null) {
    					if(Constants.debug){
    	    				new AlertDialog.Builder(app)
    	    				.setTitle("订购包月")
    	    				.setMessage("包月业务ID = YOUR_MONTH_SERVICE_ID\n" + result.toString())
    	    				.setPositiveButton("确认", null)
    	    				.show();
                        } else {
                        	if(Constants.checkOrderResultSuccess(result)) {
                        		Toast.makeText(app, "订购成功", Toast.LENGTH_LONG).show();
                        	} else {
                        		Toast.makeText(app, "订购失败", Toast.LENGTH_LONG).show();
                        	}
                        }
    				}
    			}
    		});
    	}catch(Exception e){
    		e.printStackTrace();
    	}	
    	
    }
    
    /**
     * Asks for confirmation first; only the positive button goes on to baoyuetuiding, and the
     * negative one just closes the dialog.
     */
    public void showBaoyuetuidingDialog() {
    	try{
	    	final HomeActivity homeActivity = (HomeActivity)this.getParent();
	    	AlertDialog.Builder alertBuilder = GameAlertBuilder.alertBuilder(homeActivity);
	    	alertBuilder.setTitle("退订").setMessage("是否退订").setPositiveButton("确定", new DialogInterface.OnClickListener() {
	
				@Override
				public void onClick(DialogInterface dialog, int which) {
					baoyuetuiding();
				}	    		
	    	}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
	
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}	    		
	    	}).create().show();
    	}catch(Exception e){
    		e.printStackTrace();
    	}	
    }
    
    public void baoyuetuiding(){
    	try{
    	
    	final HomeActivity app = (HomeActivity)this.getParent();
    	// cancelCPMonth returns its result directly instead of through a callback, so it is called
    	// on a worker thread rather than the UI thread.
    	new Thread() {

			@Override
			public void run() {
				final Result result = CPManagerInterface.cancelCPMonth(app, "YOUR_MONTH_SERVICE_ID");
				// dialogs and toasts can only be shown on the UI thread
				app.runOnUiThread(new Runnable() { public void run() {
				if(result != null) {
					if(Constants.debug){
    					new AlertDialog.Builder(app)
                        .setTitle("退订包月")
                        .setMessage("包月业务ID = YOUR_MONTH_SERVICE_ID\n" + result.toString())
                        .setPositiveButton("确认", null)
                        .show();
                        // Also queues the same text through showDebugDialog, which shows its own
                        // dialog when HomeActivity runs the callback.
                        showDebugDialog(app, "退订包月", null, result.toString());
    				} else {
    					// Success is decided by Constants.checkResultSuccess, the Result
    					// counterpart of the order check above.
    					if(Constants.checkResultSuccess(result)) {
							Toast.makeText(app, "退订成功", Toast.LENGTH_LONG).show();
    					} else {
    						Toast.makeText(app, "退订失败", Toast.LENGTH_LONG).show();
    					}
    				}
				}
				}});
			}
    		
    	}.start();
    	}catch(Exception e){
    		// The try covers only the parent cast and the thread start; an exception thrown inside
    		// run is not caught here.
    		e.printStackTrace();
    	}
    	
    }

	/**
	 * Hands a LogicalHandleCallBack to HomeActivity.activateCallBackToMsg, so the dialog is built
	 * only when HomeActivity calls updateHandle, not when this method returns.
	 */
	public void showDebugDialog(final HomeActivity app, 
			final String title, 
			final Audio audio, 
			final String result) {
		
		app.activateCallBackToMsg(new LogicalHandleCallBack() {
			
			@Override
			public void updateHandle() {
				new AlertDialog.Builder(app)
                .setTitle(title)
                .setMessage(result)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						return;
					}
				})
                .show();
			}
		});
	}
    /**
     * On release of the parent's back button, adds a MenuListActivity tab under a tag chosen by
     * playback state, switches to it, broadcasts the update-UI action and moves HomeActivity's
     * selected marker to tab_main.
     */
    private void initButtons() {//初始化试听界面
    	final TabActivity tabActivity = (TabActivity) getParent();
        final Intent toMenuListActivity = new Intent(this, MenuListActivity.class);
    	HomeActivity homeActivity = (HomeActivity)getParent();
    	back_btn = (ImageButton) tabActivity.findViewById(R.id.list_back);
    	back_btn.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					int strId;
					Constants.TAB_SPEC_TAG tmpTag;  
					BelmotPlayer belmotPlayer = BelmotPlayer.getInstance();					
	    			// While the player engine is playing, the target is the audio list tag with
	    			// the local music title; otherwise it is the main tag with the local media
	    			// title.
	    			if(belmotPlayer.getPlayerEngine().isPlaying()){
	    				 tmpTag = Constants.TAB_SPEC_TAG.AUDIO_LIST_SPEC_TAG;
	    				 strId = R.string.menu_local_music;   				
	    			}else{
	    				tmpTag = Constants.TAB_SPEC_TAG.MAIN_SPEC_TAG;
	    				strId = R.string.title_local_media;    				
	    			}
	    			TabHost.TabSpec tab_spec1 = tabActivity.getTabHost().newTabSpec(tmpTag.getId()).setIndicator(tmpTag.getId());
	                tab_spec1.setContent(toMenuListActivity);
	                // Each release adds a new tab spec and then switches to it by its tag.
	                tabActivity.getTabHost().addTab(tab_spec1);
	                tabActivity.getTabHost().setCurrentTabByTag(tmpTag.getId()); 	             
	                Intent updateUiIntent = new Intent("com.talmeren.android.updateui");
	                sendBroadcast(updateUiIntent);
	                homeActivity.updateTitleText(strId);
	               
	                // Clears the highlight on the previously selected tab button and makes
	                // tab_main the selected one, keeping tabButtonSelected in step.
	                homeActivity.tabButtonSelected.setSelected(false);
	                homeActivity.tab_main.setSelected(true);
	                homeActivity.tabButtonSelected = homeActivity.tab_main;
				}
				// Returning false leaves the touch unconsumed, so the button's own touch handling
				// still runs.
				return false;
			}
		});
    	
    }

    /**
     * The list must be built and trimmed before the adapter is created, because the adapter is
     * handed musicList as it stands.
     */
    private void initListAdapter() {
    	createWebAudios();
    	adapter = new MusicListAdapter(this, musicList, null);
    	adapter.isTmpDgou = true;
    	setListAdapter(adapter);
    }

    private void createWebAudios() {//获取网络歌曲列表
    	musicList =  XmlUtil.parseWebAudioList(HomeActivity.homeActivity());
    	updateWebAudios();
    }
    
    private void updateWebAudios() {
    	// the last three entries are the album audios, which are not listed here
		musicList.remove(musicList.size()-1);
		musicList.remove(musicList.size()-1);
		musicList.remove(musicList.size()-1);
		
    	for(Audio audio :musicList){
    		// Downloads are looked up by song name plus ".mp3"; a match turns the row from a net
    		// song into a local one with the stored path.
    		boolean isExistAudio = 
    			SpTryListenData.getInstance().isExistDownloadMusicByName(
    					audio.getName() + ".mp3");
    		Log.i("Test", "isExistAudio[" + audio.getName() + "] = " + isExistAudio);
    		if(isExistAudio){
    			audio.isNetSong = false;
    			audio.setPath(
    					SpTryListenData.getInstance().getDownloadMusicPathByName(
    							audio.getName() + ".mp3"));
    			
    		}
    		// Ids up to 10, including 0 or negative ones, get isBaoyue; every id above 10 gets
    		// isZhenling.
    		if(audio.getId() <= 10) {
    			audio.isBaoyue = true;
    		}
    		if(audio.getId() > 10){
				audio.isZhenling = true;
			}
    	}
    	
    	// section title rows
    	Audio baoyue=new Audio();
		baoyue.isTitle = true;baoyue.setId(1);
		baoyue.setName("包月歌曲");
		// Titles are inserted in ascending order, so each index counts earlier titles. With songs
		// ordered by id, inserting at 0 puts songs 1-10 at positions 1-10. The next title lands at
		// 11, ahead of songs 11-20. The last title lands at 22, ahead of song 21. Each title id
		// equals its position plus one.
		musicList.add(0,baoyue);
		
		Audio remen=new Audio();
		remen.isTitle = true;remen.setId(12);
		remen.setName("热门歌曲");
		musicList.add(12-1, remen);
		
		Audio chaozhi=new Audio();
		chaozhi.isTitle = true;chaozhi.setId(23);
		chaozhi.setName("超值歌曲");
		// add at index 22 needs at least 22 rows at that point, that is at least 20 songs after
		// trimming, or it throws.
		musicList.add(23-1, chaozhi);
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.trylisten_audio_list);

        initPopupMenu();
		initButtons();
		// Must precede onResume, which calls notifyDataSetChanged on the adapter; initButtons
		// likewise sets the back_btn used there.
		initListAdapter();
		initBaoyuButtons();
		Log.i("Test", "LocalMusicActivity.................");
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	// The back button belongs to the parent's layout and is shown again each time this tab
    	// resumes.
    	back_btn.setVisibility(View.VISIBLE);
    	
    	TextView top_title = (TextView) getParent().findViewById(R.id.top_title);
        top_title.setText(R.string.try_listen);
    	adapter.notifyDataSetChanged();
    }

    @Override
    protected Set<Integer> getPopUpMenu() {
    	// ADD_TO is offered only while at least one row's checkbox is checked, and is removed
    	// again once none are.
    	if(adapter.getCheckedBoxPositionIds().size() > 0) {
    		popUpMenu.add(Constants.PopupMenu.ADD_TO.getMenu());
    	} else {
    		popUpMenu.remove(Constants.PopupMenu.ADD_TO.getMenu());
    	}
    	return popUpMenu;
    }
}
