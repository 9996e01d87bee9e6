/*
 * Lazily creates the singleton, opening the shared CommonDataBase and then calling initPercent,
 * whose body is empty.
 */
package org.cocos2dx.lib.common.filter;

public class CommonConfig {
	
	private static CommonConfig instance = null;
	
	private static CommonDataBase dataBase = null;

	private Thread httpThread = null;
	
	private CommonConfig(){
		
	}
	
	public static CommonConfig getInstance(){
		if(instance == null){
			instance = new CommonConfig();
			dataBase = CommonDataBase.getInstance();
			instance.initPercent();
		}
		
		return instance;
	}
	
	public void initPercent(){
	}
}
