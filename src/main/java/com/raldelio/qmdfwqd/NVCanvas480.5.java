package com.raldelio.qmdfwqd;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class NVCanvas480 extends Canvas implements Runnable{
	
	private static final Font font = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);

	/* ******************************************************************************************************
	 * Map variables
	 * *******************************************************************************************************/
	byte[][] mapPath;
	private int mapWidth;
	private int mapHeight;
	public static short ScreenWidth = 320;
	public static short ScreenHeight = 480;
	private byte[][] mapNPC;
	private byte[][] mapPass;
	byte [][] mapBuild;
	public boolean is_music = true;
	public String []Help_string; 
	public int helpY;
	private boolean tuichu;
	public boolean menusystem;
	int inyindao;
	public int loadtime;

	// game running logic
	private byte hospitalInRoad;

	/* ******************************************************************************************************
	 * Variables in Game Running
	 * *******************************************************************************************************/
	public static byte gameState=0;

	byte GameSubState, GameSubSubState;     //游戏子状态和游戏子--子状态，
	byte menuItem;
	byte gameMenu;
	byte[] mapPathAssitant;
	public Image[] imgyd;
	Music music;
	private void constructPath(boolean round) {
		// transform mapNPC to mapPath

		int[] pNow = new int[2];

		int count = 0;
		byte i,j;
		// search for entrance
		for(i=0; i<mapNPC.length; i++){
			for (j=0; j<mapNPC[i].length; j++){
				// Values 0 through 19 in mapNPC mark road cells; the total count fixes the length
				// of mapPath, and the first hit in row-major order becomes element 0.
				if (mapNPC[i][j]>=0 && mapNPC[i][j]<=19){
					if (count == 0) {
						pNow[0] = i; pNow[1] = j; // only first one		
					}
					count++;
				}
			}
		}
		// construct mapPath
		mapPath = new byte[count][10];	
		mapPath[0][0] = (byte) pNow[0]; mapPath[0][1] = (byte) pNow[1]; 
		count = 1;

		int mapDimensionH = mapNPC.length; 
		int mapDimensionL = mapNPC[0].length;

		// Walks the road from the entrance, one diagonal step (two rows, one column) at a time,
		// until every road cell counted above has a slot. The loop only ends when each step finds
		// a road neighbour, so the road must form an unbroken chain of such steps.
		while(count<mapPath.length){
			if (count-2 >=0){ // from the third element on, never step back onto the one before last
				// choose by priority 
				if (pNow[0]+2<mapDimensionH && pNow[1]+1<mapDimensionL 
						&& mapNPC[pNow[0]+2][pNow[1]+1]>=0 && mapNPC[pNow[0]+2][pNow[1]+1]<=19
						&& !(pNow[1]+1==mapPath[count-2][1] && pNow[0]+2==mapPath[count-2][0])
						){
					pNow[1] += 1; pNow[0] += 2;
					mapPath[count][0] = (byte) pNow[0]; mapPath[count][1]= (byte) pNow[1];
					count++;	
				}else if (pNow[0]+2<mapDimensionH && pNow[1]-1>=0
						&& mapNPC[pNow[0]+2][pNow[1]-1]>=0 && mapNPC[pNow[0]+2][pNow[1]-1]<=19 
						&& !(pNow[1]-1==mapPath[count-2][1] && pNow[0]+2==mapPath[count-2][0])
						){
					pNow[1] -= 1; pNow[0] += 2; 
					mapPath[count][0] = (byte) pNow[0]; mapPath[count][1]= (byte) pNow[1];
					count++;	
				}else if (pNow[0]-2>=0 && pNow[1]-1>=0
						&& mapNPC[pNow[0]-2][pNow[1]-1]>=0 && mapNPC[pNow[0]-2][pNow[1]-1]<=19
						&& !(pNow[1]-1==mapPath[count-2][1] && pNow[0]-2==mapPath[count-2][0])
						){
					pNow[1] -= 1; pNow[0] -= 2;
					mapPath[count][0] = (byte) pNow[0]; mapPath[count][1]= (byte) pNow[1];
					count++;	
				}else if (pNow[0]-2>=0 && pNow[1]+1<mapDimensionL
						&& mapNPC[pNow[0]-2][pNow[1]+1]>=0 && mapNPC[pNow[0]-2][pNow[1]+1]<=19
						&& !(pNow[1]+1==mapPath[count-2][1] && pNow[0]-2==mapPath[count-2][0])
						){
					pNow[1] += 1; pNow[0] -= 2;
					mapPath[count][0] = (byte) pNow[0]; mapPath[count][1]= (byte) pNow[1];
					count++;	
				}
			}else if (pNow[0]+2<mapDimensionH && pNow[1]+1<mapDimensionL 
					&& mapNPC[pNow[0]+2][pNow[1]+1]>=0 && mapNPC[pNow[0]+2][pNow[1]+1]<=19){
				pNow[1] += 1; pNow[0] += 2;
				mapPath[count][0] = (byte) pNow[0]; mapPath[count][1]= (byte) pNow[1];
				count++;
			}else if (pNow[0]+2<mapDimensionH && pNow[1]-1>=0 
					&& mapNPC[pNow[0]+2][pNow[1]-1]>=0 && mapNPC[pNow[0]+2][pNow[1]-1]<=19){
				pNow[1] -= 1; pNow[0] += 2; 
				mapPath[count][0] = (byte) pNow[0]; mapPath[count][1]= (byte) pNow[1];
				count++;
			}else if (pNow[0]-2>=0 && pNow[1]-1>=0 
					&& mapNPC[pNow[0]-2][pNow[1]-1]>=0 && mapNPC[pNow[0]-2][pNow[1]-1]<=19){
				pNow[1] -= 1; pNow[0] -= 2;
				mapPath[count][0] = (byte) pNow[0]; mapPath[count][1]= (byte) pNow[1];
				count++;
			}else if (pNow[0]-2>=0 && pNow[1]+1<mapDimensionL 
					&&mapNPC[pNow[0]-2][pNow[1]+1]>=0 && mapNPC[pNow[0]-2][pNow[1]+1]<=19){
				pNow[1] +=1; pNow[0] -= 2;
				mapPath[count][0] = (byte) pNow[0]; mapPath[count][1]= (byte) pNow[1];
				count++;
			}
		}


		// fill in each path element and the building beside it
		for (count = 0; count<mapPath.length; count++){
			// Row and column are read out before slot 0 is overwritten with the pass value,
			// because slots 0 and 1 still hold them at this point.
			i = (byte) ((int) mapPath[count][0]); j =  (byte) ((int) mapPath[count][1]);
			mapPath[count][0] = mapPass[i][j];
			mapPath[count][1] = i;
			mapPath[count][2] = j;
			mapPath[count][3] = mapNPC[i][j];
			mapPath[count][4] = -1;
			mapPath[count][5] = -1;
			mapPath[count][6] = -1;
			mapPath[count][7] = -1;
			mapPath[count][8] = -1;
			mapPath[count][9] = 0;

			// Only road types 0 to 2 look for an adjacent building. The diagonal corners are
			// checked before the cells four rows away, and the first match wins. Slot 5 gets the
			// mapBuild index and slot 6 gets the building's cell type; both stay -1 when nothing
			// matches.
			switch(mapPath[count][3] = mapNPC[i][j]){
			case 0:
			case 1:
			case 2:
				if(i-2 >=0 && j-1>=0 
				&&(mapNPC[i-2][j-1] == 20 || mapNPC[i-2][j-1] == 21)){ // corner
					// mapBuild rows hold the building's row in column 1 and its column in column
					// 2, so the index is found by matching the neighbour cell's coordinates.
					for (byte k=0; k<mapBuild.length; k++){ // find 20 + 21
						if (mapBuild[k][1] == i-2 && mapBuild[k][2] == j-1) {
							mapPath[count][5] = (byte) k; // building id stored in the path element
							mapPath[count][6] = mapNPC[i-2][j-1];
							break;
						}
					}				
				}else if(i+2<mapNPC.length && j-1>=0 
						&&(mapNPC[i+2][j-1] == 20 || mapNPC[i+2][j-1] == 21)){ // corner
					for (byte k=0; k<mapBuild.length; k++) { // corner
						if (mapBuild[k][1] == i+2 && mapBuild[k][2] == j-1){
							mapPath[count][5] = (byte) k;
							mapPath[count][6] = mapNPC[i+2][j-1];
							break;
						}
					}				
				}else if(i-4>=0 && mapNPC[i-4][j] ==21){ // side
					for (byte k=0; k<mapBuild.length; k++) { // side
						if (mapBuild[k][1] == i-4 && mapBuild[k][2]==j){
							mapPath[count][5] = (byte) k;
							mapPath[count][6] = mapNPC[i-4][j];
							break;
						}
					}				
				}else if(i+4<mapNPC.length && mapNPC[i+4][j] ==21){ // side 
					for (byte k=0; k<mapBuild.length; k++) {
						if (mapBuild[k][1] == i+4 && mapBuild[k][2] == j){
							mapPath[count][5] = (byte) k;
							mapPath[count][6] = mapNPC[i+4][j];
							break;
						}
					}				
				}
				break;
			default: break;
			}	
		}

		// link each element to the next one
		for(int k=0; k<mapPath.length; k++){ // calculate next 
			int next = k+1;
			if (next == mapPath.length){ // when reach end, wrap to the first
				next = 0;
			}
			if (mapPath[k][1]+2==mapPath[next][1] && mapPath[k][2]-1 == mapPath[next][2]){
				mapPath[k][7] = 2; mapPath[next][8] = 1;
			}else if (mapPath[k][1]-2==mapPath[next][1] && mapPath[k][2]-1 == mapPath[next][2]){
				mapPath[k][7] = 4; mapPath[next][8] = 3;
			}else if (mapPath[k][1]-2==mapPath[next][1] && mapPath[k][2]+1 == mapPath[next][2]){
				mapPath[k][7] = 1; mapPath[next][8] = 2;
			}else if (mapPath[k][1]+2==mapPath[next][1] && mapPath[k][2]+1 == mapPath[next][2]){
				mapPath[k][7] = 3; mapPath[next][8] = 4;
			}else{
				pn("error in constructPath()");
			}

		}
		// add to mapPathAssitant
		mapPathAssitant = new byte[mapWidth*mapHeight];
		for (int k=0; k<mapPathAssitant.length; mapPathAssitant[k++] = -1); // clear
		for (i=0; i<mapPath.length; i++){ // read mapPath and fill in mapPathAssitant
			mapPathAssitant[mapWidth*mapPath[i][2] + mapPath[i][1]] = i;
			switch(mapPath[i][3]){
			// Remembers the path index of the road cell of type 10. If there are several, the last
			// one wins.
			case 10: hospitalInRoad = i;
				break;
			default:
				break;
			}
		}

	}
	private void testMap(){
		int i,j;
		pn("************************ mapBuild ***********************");
		pn("id	type	x	y	owner	level	At21	street");
		for (i=0; i<mapBuild.length; i++){
			pr("("+i +")\t");
			for (j=0; j<mapBuild[i].length; j++){
				pr(mapBuild[i][j] + "	");
			}
			pn("");
		}
		pn("*********************************************************");
		pn("************************ mapPath ************************");
		pn("id	Pass	x	y	type	triger	BID	BType	+next	-next	who`s here");
		for (i=0; i<mapPath.length; i++){
			pr("("+i +")\t");
			for(j=0; j<mapPath[i].length; j++){
				pr(mapPath[i][j] + "\t");
			}
			pn("");
		}
		pn("*********************************************************");
		pn("************************* other parameter ************************");
		pn("hospitalInRoad = "+hospitalInRoad);
		pn("*********************************************************");
	}

	/* ******************************************************************************************************
	 * Tool functions
	 * *******************************************************************************************************/
	private static String[] parseTxt(String ss,int maxWidth,Font font,char symbol)
	{
		Vector<String> paragraphLines= new Vector<String>();
		int startPos = 0;
		int paragraphLength=ss.length();
		int width=0;
		int lines = 0;

		while (startPos < paragraphLength) 
		{
			if(ss.charAt(startPos)==symbol)
			{
				paragraphLines.addElement("");
				startPos++;	
			}
			else
			{
				boolean getBackSlashN = false;
				for (width = 1; startPos+width < paragraphLength; width++) 
				{	
						if (ss.charAt(startPos+width) == symbol) { // paragraph division
							paragraphLines.addElement(ss.substring(startPos, startPos + width));
							// Skips the symbol itself so that it never appears in the output.
							startPos += width + 1;
							getBackSlashN = true;
							break;
						} else if (font.charsWidth(ss.toCharArray(),
								startPos, width+1) > maxWidth) { // auto new line
							paragraphLines.addElement(ss.substring(startPos, startPos + width));
							startPos += width;
							getBackSlashN = true;
							break;
						}
				}
				// No break or overflow was found before the end of the string, so the rest becomes
				// the final line.
				if(getBackSlashN == false)
				{
					paragraphLines.addElement(ss.substring(startPos));
					break;
				}
			}
		}

		lines = paragraphLines.size();
		String[] retLines = new String[lines];
		for (int i = 0; i < lines; i++) {
			retLines[i] = (String) paragraphLines.elementAt(i);
		}
		return retLines;
	}      
	public static void drawMirrorImage(Graphics g, Image img, int x, int y, int anchor) {   
		g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_MIRROR, x, y, anchor);   
	}
	private void draw180Image(Graphics g, Image img, int x, int y, int anchor) {
		g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_ROT180, x, y, anchor);
	}
	/**
	 * A 90-degree clockwise turn is the same as rotating 270 degrees counter-clockwise, which is
	 * what TRANS_ROT270 does.
	 */
	private void draw90Image(Graphics g, Image img, int x, int y, int anchor) {
		g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_ROT270, x, y, anchor);
	}
	private void draw270Image(Graphics g, Image img, int x, int y, int anchor) {
		g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_MIRROR_ROT180, x, y, anchor);
	}
	int currentKeyDown;
	Image img_URL;
	Image img_yyg;
	Image img_yyk;
	 public void drawmusic(Graphics g)
	    {
	    	if (img_yyg == null) {
				try {
					img_yyg = Image.createImage("/img_yyg.png");
					img_yyk = Image.createImage("/img_yyk.png");
				} catch (final Exception e) {
				}
			}
	    	music_vol_time++;
	        g.setClip(0,0,ScreenWidth,ScreenHeight);
	        g.setColor(0x000000);
	        g.fillRect(0, 0,ScreenWidth,ScreenHeight);       
	        g.drawImage(imgbreak,0,0,0);
	        if(is_music)
	        {
	        	g.drawImage(img_yyk, ScreenWidth/2, ScreenHeight/2 - img_yyk.getHeight()/2, Graphics.HCENTER | Graphics.TOP);
	        }
	        else 
	        {
	        	g.drawImage(img_yyg, ScreenWidth/2, ScreenHeight/2 - img_yyk.getHeight()/2, Graphics.HCENTER | Graphics.TOP);
	        }
	        drawyesno(g,true,false);

	        switch (currentKeyDown)
	        {
	        default:
	            break;
	        // Case -5 has no break, so it does the same as -6.
	        case -5:
	        	
	        case -6:
	        	menuItem = 0; 
				if(menusystem)
		        {
					gameState = 3;
					gameMenu = 0;
					GameSubState = 1;
					menusystem = false;
		        }
		        else
		        {
		        	changeState((byte) 1, 0);
		        }
	        	break;
	        case -4:
	        	vool += 15;
	        	if(vool > 90)
	        	{
	        		vool =90;
	        	}
				vool++;
				if(vool > 6)
				{
					vool =6;
				}
	        	break;
	        case -3:
	        	vool -= 15;
	        	if(vool < 0)
	        	{
	        		vool =0;
	        	}
				vool--;
				if(vool < 0)
				{
					vool =0;
				}
	        	break;
	        }
            // The key is consumed every frame so that one press acts only once; 9999 matches no
            // case.
            currentKeyDown = 9999;
	    }
	    
		 int vool ;
		 int music_vol_time;
		 /**
		  * Switches to the loading screen, state 9. The target states are applied by drawload once
		  * the bar has filled; pass -1 to leave a target unused.
		  */
		 public void Loading(int state,int sstate,int substate){
			 gameState = 9;
			 this.tonewstate = state;
			 this.tostate = sstate;
			 this.tosubstate = substate;
			 loadtime = 0;
		 }
		 public int tonewstate;
			public int tostate,tosubstate;
		 public Image[] imgload;
		 public void drawload(Graphics g) {
			 g.setColor(0);
		        g.setClip(0,0,ScreenWidth,ScreenHeight);
		        g.fillRect(0, 0, ScreenWidth, ScreenHeight);
		        g.drawImage(imgbreak, 0, 0, 0);
		        g.drawImage(imgload[0], 0, ScreenHeight-172, 0);
		        // The clip width grows by 10 each frame, so the bar image is revealed from the
		        // left. For example, a 200-pixel-wide frame finishes after 21 frames.
		        g.setClip(56, ScreenHeight-78, loadtime, 30);
		        g.drawImage(imgload[1], 59, ScreenHeight-78, 0);
		        loadtime+=10;
		        if(loadtime > imgload[0].getWidth())
		        {
		        	if(tonewstate != -1)
		        	{
		        		loadtime =0;
		        		gameState = (byte) tonewstate;
		        	}
		        	// When tosubstate is set, it runs after the tonewstate branch and overrides
		        	// the state it chose with tostate.
		        	if(tosubstate != -1)
		        	{
		        		loadtime =0;
		        		gameState = (byte) tostate;
		        		GameSubState = (byte) tosubstate;
		        	}
		        }
		}

		 public void drawhelp(Graphics g) {
			 try {
					// All help images load together the first time; the check on element 0 stands
					// for the whole array. A failure to load simply leaves that frame undrawn.
					if (imgyd[0] == null) {
						for(int i=0;i<imgyd.length;i++)
						{
							imgyd[i] = Image.createImage("/imgyd"+i+".png");
						}
					}
					g.drawImage(imgyd[inyindao], 0, 0, Graphics.LEFT | Graphics.TOP);
				} catch (final Exception e) {
				}
			 switch (currentKeyDown) {
	            default:
	                break;
	            case -7:
	            	menuItem =0;
					if(menusystem)
			        {
						gameState = 3;
						gameMenu = 0;
						GameSubState = 1;
						menusystem = false;
			        }
			        else
			        {
			        	changeState((byte) 1, 0);
			        	
			        }
	            	break;
	            }
	            currentKeyDown = 9999;
		}
		 public void drawabout(Graphics g)
		    {
		    	g.setColor(0x000000);
				 g.fillRect(0, 0, ScreenWidth, ScreenHeight);
		    	g.drawImage(imgbreak, 0, 0, 0);
		    	g.setColor(0xFFFFFF);
		        g.setClip(0,0,ScreenWidth,ScreenHeight-30);
		        for (int i=0; i<Help_string.length; i++)
				{
					g.drawString(Help_string[i], ScreenWidth/2,
							helpY+30+(font.getHeight() + 8)*i, Graphics.HCENTER | Graphics.TOP);

				}
		        drawyesno(g,false,true);
		        switch (currentKeyDown)
	            {
	            default:
	                break;
	            case -7:
	            	menuItem =0;
					changeState((byte) 1, 0);
	            	break;
	            // Keys -2 and -1 scroll the text by 10 pixels; helpY is not bounded.
	            case -2:
	            	helpY-=10;
	            	break;
	            case -1:
	            	helpY+=10;
	            	break;
	            }
	            currentKeyDown = 9999;
		    }

		
		 public void drawzt(Graphics g) {
			 g.setColor(0);
		        g.setClip(0,0,ScreenWidth,ScreenHeight);
		        g.fillRect(0, 0, ScreenWidth, ScreenHeight);
		        g.drawImage(imgbreak, 0, 0, 0);
		        g.drawImage(imgstop, ScreenWidth >> 1, (ScreenHeight>> 1)-imgstop.getHeight()/2, Graphics.HCENTER | Graphics.TOP);
		        drawyesno(g,false,false);
		        switch(currentKeyDown){
		        default:
		        	break;
		        case -7:
		        	// Resuming restores the state, sub-states and volume that were saved when the
		        	// game was paused.
		        	gameState = tempstate;
		        	GameSubState = tempSubstate;
					GameSubSubState = tempSubSubstate;
					vool = tempvol;
					if(is_music)
						music.playerMusic();
		        	break;
		        }
		        currentKeyDown = 9999;
			
		}
		 public Image imgbreak,imgstop;
		 public int tempvol;
		 public byte tempstate;
		 public byte tempSubstate;
		 public byte tempSubSubstate;
		 public void drawtuichu(Graphics g)
		    {
			 	g.setColor(0);
		        g.setClip(0,0,ScreenWidth,ScreenHeight);
		        g.fillRect(0, 0, ScreenWidth, ScreenHeight);
		    	g.drawImage(imgbreak, 0, 0, 0);
		    	g.setColor(0x0);
				 // Drawing the text in black offset by one pixel in each direction, then in white
				 // on top, gives it an outline.
				 g.drawString("确认退出？", (ScreenWidth + 1) / 2, ScreenHeight / 2, Graphics.HCENTER | Graphics.TOP);
				 g.drawString("确认退出？", (ScreenWidth - 1) / 2, ScreenHeight / 2, Graphics.HCENTER | Graphics.TOP);
				 g.drawString("确认退出？", ScreenWidth / 2, (ScreenHeight + 1) / 2, Graphics.HCENTER | Graphics.TOP);
				 g.drawString("确认退出？", ScreenWidth / 2, (ScreenHeight - 1) / 2, Graphics.HCENTER | Graphics.TOP);
				 g.setColor(0xFFFFFF);
				 g.drawString("确认退出？", ScreenWidth / 2, ScreenHeight / 2, Graphics.HCENTER | Graphics.TOP);
		        drawyesno(g,true,true);
		        switch (currentKeyDown)
	            {
	            default:
	                break;
	            case -7:
	            	menuItem =0;
					changeState((byte) 1, 0);
					break;
	            case -5:
	            	
	            case -6:
	                tuichu = true;	                
	                break;
	            }
	            currentKeyDown = 9999;
		    }
	    public void drawtuichu_URL(Graphics g)
	    {
	    	g.setColor(0x000000);
	        g.fillRect(0, 0, ScreenWidth, ScreenHeight);
	        if(img_URL == null){
	        	try{
	        		img_URL =  Image.createImage("/logo/exit.png");
	        	}catch(Exception e){}
	        }
	        if(img_URL != null){
	        	g.drawImage(img_URL, ScreenWidth >> 1, (ScreenHeight - img_URL.getHeight())>> 1, Graphics.HCENTER | Graphics.TOP);
	        }
	        g.setColor(0xffffff);
	        // Character 10 is the newline, so each line of the message is split at '\n' and
	        // wrapped to the screen width minus 20.
	        drawexte(g,ScreenWidth, ScreenHeight, parseTxt("更多精彩游戏\n尽在游戏频道\nwap.games.example", ScreenWidth-20, font, (char)10));
	        g.drawString("确定", 2, ScreenHeight - 5, Graphics.LEFT | Graphics.BOTTOM);
	        g.drawString("退出", ScreenWidth-2, ScreenHeight - 5, Graphics.RIGHT | Graphics.BOTTOM);

	        switch (currentKeyDown)
	        {
	        default:
	            break;
	        case -5:
	        	
	        case -6:
	        	tuichu = true;
	            break;
	        // Every handled key ends with tuichu set, so this screen leaves no other way out.
	        case -7:
	            tuichu = true;	                
	            break;
	        }
	        currentKeyDown = 9999;
	    }
}
