/*
 * Keeps a single LiteOrm database named renmevex.db and stores GameBean records in it. The first
 * getInstance call fixes the Context and opens the database, and later calls return the same
 * object and ignore their argument. saveGameBeanByPackageName reads an installed package's info
 * through SystemUtils, fills a GameBean with its label, version name, version code and the current
 * time, and hands it to save.
 */
package com.renmevex.tv.game;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.renmevex.tv.utils.SystemUtils;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBase;

import java.util.List;

public class GameDaoManager {
	private Context context;
	private DataBase dataBase;
	private static final String DB_NAME   	   = "renmevex.db";
	private static GameDaoManager instance =null;
	private GameDaoManager(Context argContext) {
		context=argContext;
		initDatabase();
	}
	/**
	 * Not synchronized; the argument is used only while no instance exists yet.
	 */
	public static GameDaoManager getInstance(Context argContext){
		if (instance==null) {
			instance=new GameDaoManager(argContext);
		}
		return instance;
	}
	private void initDatabase(){
		dataBase = LiteOrm.newInstance(context, DB_NAME);
	}
	public long save(GameBean argGameBean){
		return dataBase.save(argGameBean);
	}
	public List<GameBean> getAllGameBeanList(){
		return dataBase.queryAll(GameBean.class);
	}
	/**
	 * The package name is passed to LiteOrm as the record id.
	 */
	public GameBean getGameBeanByPackageName(String argPackageName){
		return dataBase.queryById(argPackageName, GameBean.class);
	}
	public boolean  saveGameBeanByPackageName(String argPackageName){
		boolean isSuccess =false;
		PackageInfo packageInfo=SystemUtils.getApplicationInfo(argPackageName, context);
		 if (packageInfo!=null) {
			 GameBean gameBean =new GameBean();
			 gameBean.setDate(System.currentTimeMillis());
			 gameBean.setName(packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());
			 gameBean.setPackageName(packageInfo.packageName);	
			 gameBean.setVersionName(packageInfo.versionName);	
			 gameBean.setVersionCode(packageInfo.versionCode+"");	
			 // Any result above zero counts as saved; zero or less, or a package SystemUtils does
			 // not return, leaves false.
			 if (save(gameBean)>0) {
				isSuccess=true;
			}
		 }
		 return isSuccess;
	}
	
}
