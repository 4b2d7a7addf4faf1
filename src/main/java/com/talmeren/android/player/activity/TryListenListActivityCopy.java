/*
 * Shows a try-listen tab limited to the three album songs that end the parsed web song list. It
 * runs inside HomeActivity, which must also be a TabActivity, and uses the parent's back button
 * and title. onCreate sets up the popup menu, back button, list adapter and then the two
 * subscription buttons. Those buttons are wired to open or cancel a monthly subscription through
 * CPManagerInterface but start hidden. Subscription outcomes count as success only when the result
 * code equals "000000".
 */
package com.talmeren.android.player.activity;

import android.annotation.SuppressLint;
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
import com.talmeren.android.player.adapter.MusicListAdapter;
import com.talmeren.android.player.dao.AudioDao;
import com.talmeren.android.player.dao.impl.AudioDaoImpl;
import com.talmeren.android.player.domain.Audio;
import com.talmeren.android.player.utils.Constants;
import com.talmeren.android.player.utils.XmlUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TryListenListActivityCopy extends BaseListActivity {
	private AudioDao audioDao = new AudioDaoImpl(this);
    private List<Audio> musicList;
    private MusicListAdapter adapter;
    private String [] choices;
    Set<Integer> popUpMenu = new HashSet<Integer>();
    private ImageButton back_btn;
    private Button dgou;
    private Button tgou;

    private void initPopupMenu() {
    	popUpMenu.add(Constants.PopupMenu.CREATE_LIST.getMenu());
    	popUpMenu.add(Constants.PopupMenu.EXIT.getMenu());
	}
    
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
    	// Both buttons keep their listeners but start invisible, and nothing in this class makes
    	// them visible again.
    	dgou.setVisibility(View.INVISIBLE);
    	tgou.setVisibility(View.INVISIBLE);
    }
    
    public void baoyuedinggou(){
    	try{
    		final HomeActivity homeActivity = (HomeActivity)this.getParent();
    		CPManagerInterface.openCPMonth(homeActivity, "YOUR_MONTH_SERVICE_ID", new CMMusicCallback<OrderResult>() {
    			
    			@Override
    			public void operationResult(OrderResult result) {
    				// A null result shows nothing; in debug mode the raw result is shown,
    				// otherwise only the exact code "000000" counts as success.
    				if(result != null) {
    					if(Constants.debug){
    	    				new AlertDialog.Builder(homeActivity)
    	    				.setTitle("订购包月")
    	    				.setMessage("包月业务ID = YOUR_MONTH_SERVICE_ID\n" + result.toString())
    	    				.setPositiveButton("确认", null)
    	    				.show();
                        } else {
                        	if("000000".equals(result.getResCode())) {
                        		Toast.makeText(homeActivity, "订购成功", Toast.LENGTH_LONG).show();
                        	} else {
                        		Toast.makeText(homeActivity, "订购失败", Toast.LENGTH_LONG).show();
                        	}
                        }
    				}
    			}
    		});
    	}catch(Exception e){
    		e.printStackTrace();
    	}	
    	
    }
    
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
    	
    	final HomeActivity homeActivity = (HomeActivity)this.getParent();
    	// cancelCPMonth is called on a worker thread, and its result is handed back to the UI
    	// thread for the dialog or toast.
    	new Thread() {

			@Override
			public void run() {
				final Result result = CPManagerInterface.cancelCPMonth(homeActivity, "YOUR_MONTH_SERVICE_ID");
				// dialogs and toasts can only be shown on the UI thread
				homeActivity.runOnUiThread(new Runnable() { public void run() {
				if(result != null) {
					if(Constants.debug){
    					new AlertDialog.Builder(homeActivity)
                        .setTitle("退订包月")
                        .setMessage("包月业务ID = YOUR_MONTH_SERVICE_ID\n" + result.toString())
                        .setPositiveButton("确认", null)
                        .show();
    				} else {
    					if("000000".equals(result.getResCode())) {
							Toast.makeText(homeActivity, "退订成功", Toast.LENGTH_LONG).show();
    					} else {
    						Toast.makeText(homeActivity, "退订失败", Toast.LENGTH_LONG).show();
    					}
    				}
				}
				}});
			}
    		
    	}.start();
    	}catch(Exception e){
    		// Only the cast and the thread start are inside this try; failures inside run are not
    		// caught here.
    		e.printStackTrace();
    	}
    	
    }
    
    private void initButtons() {//初始化试听界面
    	final TabActivity tabActivity = (TabActivity) getParent();
        final Intent toMenuListActivity = new Intent(this, MenuListActivity.class);
    	HomeActivity homeActivity = (HomeActivity)getParent();
    	// back_btn is looked up in the parent's layout, not in this activity's content view.
    	back_btn = (ImageButton) tabActivity.findViewById(R.id.list_back);
    	back_btn.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					int strId;
					Constants.TAB_SPEC_TAG tmpTag;  
					BelmotPlayer belmotPlayer = BelmotPlayer.getInstance();					
	    			// While playing, the target is the audio list tag with the local music title;
	    			// otherwise the main tag with the local media title.
	    			if(belmotPlayer.getPlayerEngine().isPlaying()){
	    				 tmpTag = Constants.TAB_SPEC_TAG.AUDIO_LIST_SPEC_TAG;
	    				 strId = R.string.menu_local_music;   				
	    			}else{
	    				tmpTag = Constants.TAB_SPEC_TAG.MAIN_SPEC_TAG;
	    				strId = R.string.title_local_media;    				
	    			}
	    			TabHost.TabSpec tab_spec1 = tabActivity.getTabHost().newTabSpec(tmpTag.getId()).setIndicator(tmpTag.getId());
	                tab_spec1.setContent(toMenuListActivity);
	                tabActivity.getTabHost().addTab(tab_spec1);
	                tabActivity.getTabHost().setCurrentTabByTag(tmpTag.getId()); 	             
	                Intent updateUiIntent = new Intent("com.talmeren.android.updateui");
	                sendBroadcast(updateUiIntent);
	                homeActivity.updateTitleText(strId);
	               
	                homeActivity.tabButtonSelected.setSelected(false);
	                homeActivity.tab_main.setSelected(true);
	                homeActivity.tabButtonSelected = homeActivity.tab_main;
				}
				// Returning false leaves the touch unconsumed, so the button's own handling still
				// runs.
				return false;
			}
		});
    	
    }

    /**
     * Must finish trimming musicList before the adapter is created from it.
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
    
    /**
     * Replaces musicList with its last three entries and marks each as an album song with no path
     * that is not a net song.
     */
    @SuppressLint("NewApi")
	private void updateWebAudios() {
    	// keep only the last three entries, the album audios
    	List<Audio> albumAudios = Arrays.asList(Arrays.copyOfRange(musicList.toArray(new Audio[]{}), musicList.size()-3, musicList.size()));
    	
    	// Clearing the parsed list leaves the copy intact, since the copy has its own array
    	// holding the same Audio objects.
    	musicList.clear();
    	musicList = albumAudios;
    	
    	for(Audio audio :musicList){
    		audio.isNetSong = false;
			audio.setPath(null);
    		audio.isZhuanji = true;
    	}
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
    	// The parent's back button is shown again each time this tab resumes.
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
