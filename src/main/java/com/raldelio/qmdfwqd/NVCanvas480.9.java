package com.raldelio.qmdfwqd;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

public class NVCanvas480 extends Canvas implements Runnable {

	public static short ScreenWidth = 320;
	public static short ScreenHeight = 480;
	byte[][] mapPath;
	byte[][] mapBuild;
	private int mapWidth;
	private int mapHeight;
	
	public byte stage;
	
	public byte totalPlayer;
	private Random rnd;
	private byte activePlayer;
	private byte playerPosition;
	private byte playerX;
	private byte playerY;
	private byte walkCount;
	private boolean rightMe;
	private byte currentPlayer;
	byte[] playerIndex;
	private byte[][] playerPara;
	private boolean[] playerAlive;
	private short exponent;
	private long[] playerMoney;
	private int[] buildCount;
	private int[] playerDian;
	private int[][] playerCard;
	private byte hospitalInRoad;
	short year;
	short month;
	short day;
	boolean isSaying;
	boolean fromLoad;
	boolean isTriger;
	byte trigerState;
	byte trigerPosition;
	byte trigerType;
	byte handleState;
	byte[] cardList2;
	int cardList2Length;
	byte LTopX;
	byte LTopY;
	int currentKeyDown;
	private boolean[] playerSuperAttack;
	private int[] playerAbilit;
	final byte[] cardIndex;
	String[] cardName;
	int[] cardPrice;
	String[][][] itemSayOut;
	String[][][] playerSayOutSen;
	public final int BlockWidth;
	public final int BlockHeight;
	boolean saveGame(){
		boolean res = true;
		try{
			ByteArrayOutputStream btOutput = new ByteArrayOutputStream();
			DataOutputStream os = new DataOutputStream(btOutput);
			os.writeByte(stage);
			os.writeByte(totalPlayer);
			os.writeByte(activePlayer);
			os.writeShort(exponent);
			os.writeShort(year);
			os.writeShort(month);
			os.writeShort(day);
			int i, j;
			// Always four player slots, whatever totalPlayer is, so the record layout does not
			// depend on how many are playing.
			for (i=0; i<4; i++){
				os.writeByte(playerIndex[i]);
				os.writeBoolean(playerAlive[i]);
				os.writeLong(playerMoney[i]);
				os.writeInt(buildCount[i]);
				os.writeInt(playerDian[i]);
				// Card and para arrays are written at their current lengths. loadGame reads them
				// at the same lengths, so those lengths must not change between saving and
				// loading.
				for (j=0; j<playerCard[i].length; j++){
					os.writeByte(playerCard[i][j]);
				}
				for (j=0; j<playerPara[i].length; j++){
					os.writeByte(playerPara[i][j]);
				}
			}
			
			// Only columns 3, 4 and 5 of each building are saved. The other columns are expected
			// to be rebuilt from the stage data.
			for (i=0; i<mapBuild.length; i++){
				os.writeByte(mapBuild[i][3]);
				os.writeByte(mapBuild[i][4]);
				os.writeByte(mapBuild[i][5]);
			}
			// Only the trigger column (4) and column 9 of each path cell are saved.
			for (i=0; i<mapPath.length; i++){
				os.writeByte(mapPath[i][4]);
				os.writeByte(mapPath[i][9]);
			}
			for (i=0; i<4; i++){
				os.writeInt(playerAbilit[i]);
				os.writeBoolean(playerSuperAttack[i]);
			}

			// The bytes are taken before the streams are closed.
			byte b[] = btOutput.toByteArray();
			os.close();
			btOutput.close();
	         
			// A single record holds the save. The first save adds it as record 1, and later saves
			// overwrite record 1.
			RecordStore rs = RecordStore.openRecordStore("baichi999", true);
			if ( rs.getNumRecords( ) <= 0){
				rs.addRecord(b, 0, b.length);
			}else{
				rs.setRecord(1, b, 0, b.length);
			}
			rs.closeRecordStore();
			System.gc();
		}catch (Exception e) {
			res = false;
		}
		return res;
	}
	/**
	 * Reads only the leading stage byte, so the stage can be set up before loadGame fills in the
	 * rest. fromLoad marks that a save is being resumed.
	 */
	boolean loadFirst(){
		boolean res = true;
		try{
			RecordStore rs = RecordStore.openRecordStore("baichi999", true);
            
			//当RecordStore.getNumRecords() > 0时有记录
			if ( rs.getNumRecords( ) > 0){
				byte rc[] = rs.getRecord(1);
				rs.closeRecordStore();
                
				ByteArrayInputStream bytein = new ByteArrayInputStream(rc);
				DataInputStream datain = new DataInputStream(bytein);
				stage = datain.readByte();
				fromLoad = true;
				datain.close();
				bytein.close();
				System.gc();
			}else {
				sayOut("没有记录", -1, true);
				rs.closeRecordStore();
				res = false;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return res;
	}
	/**
	 * Must read in exactly the order saveGame writes. The arrays must already be allocated at the
	 * sizes they had when the game was saved.
	 */
	boolean loadGame(){
		boolean res = true;
		try{
			RecordStore rs = RecordStore.openRecordStore("baichi999", true);
            
			//当RecordStore.getNumRecords() > 0时有记录
			if ( rs.getNumRecords( ) > 0){
				byte rc[] = rs.getRecord(1);
				rs.closeRecordStore();
                
				ByteArrayInputStream bytein = new ByteArrayInputStream(rc);
				DataInputStream datain = new DataInputStream(bytein);
				stage = datain.readByte();
				totalPlayer = datain.readByte();
				activePlayer = datain.readByte();
				exponent = datain.readShort();
				year = datain.readShort();
				month = datain.readShort();
				day = datain.readShort();
				int i, j;
				for (i=0; i<4; i++){
					playerIndex[i] = datain.readByte();
					playerAlive[i] = datain.readBoolean();
					playerMoney[i] = datain.readLong();
					buildCount[i] = datain.readInt();
					playerDian[i] = datain.readInt();
					for (j=0; j<playerCard[i].length; j++){
						playerCard[i][j] = datain.readByte();
					}
					for (j=0; j<playerPara[i].length; j++){
						playerPara[i][j] = datain.readByte();
					}
				}
				for (i=0; i<mapBuild.length; i++){
					mapBuild[i][3] = datain.readByte();
					mapBuild[i][4] = datain.readByte();
					mapBuild[i][5] = datain.readByte();
				}
				for (i=0; i<mapPath.length; i++){
					mapPath[i][4] = datain.readByte();
					mapPath[i][9] = datain.readByte();
				}
				for (i=0; i<4; i++){
					playerAbilit[i] = datain.readInt();
					playerSuperAttack[i] = datain.readBoolean();
				}
				datain.close();
				bytein.close();
				System.gc();
			}else {
				sayOut("没有记录", -1, true);
				rs.closeRecordStore();
				res = false;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return res;
	}
	/**
	 * Type 0 matches trigger 0, and type 1 matches trigger 3. A negative value in column 4 means
	 * the cell has no trigger.
	 */
	boolean checkTriger(int type, byte pathID){
		if (mapPath[pathID][4] >= 0){
			switch (type){
			case 0:
				switch (mapPath[pathID][4]){
				case 0:
					return true;
				default:
					break;
				}
				break;
			case 1:
				switch (mapPath[pathID][4]){
				case 3:
					return true;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
		return false;
	}
	/**
	 * A step-by-step state machine called once per frame. Each state waits for speech or animation
	 * to end before moving on, and state 100 closes the trigger.
	 */
	void exec(){
		switch (trigerType){
		case 0:
			switch (trigerState){
			case 0:
				walkCount = 0;
				sayOut(itemSayOut[0][1][currentPlayer], currentPlayer, true);
				trigerState = 100;
				break;
			default:
				break;
			}
			break;
		case 3:
			switch (trigerState){
			case 0:
				walkCount = 0;
				// The trigger is cleared first so it cannot fire again while its animation plays.
				mapPath[trigerPosition][4] = -1;
				// Screen pixels come from tile offsets relative to the view's top-left, times 16.
				// For example, tile x 10 with LTopX 3 gives (10-3-2+1)<<4 = 96.
				createAnimation((byte)100, (mapPath[trigerPosition][1] - LTopX - 2 + 1) << 4, (mapPath[trigerPosition][2] - LTopY - 1) << 4);
				trigerState = 1;
				break;
			case 1:
				if (!isAnimation){
					sayOut(itemSayOut[3][1][currentPlayer], currentPlayer, true);
					trigerState = 2;
				}
				break;
			case 2:
				if (!isSaying){
					pushPopPlayerAtBlock(false, currentPlayer, trigerPosition);
					// Sets para 7 to 1 and para 8 to 3 for the player, then moves them to the
					// hospitalInRoad cell.
					playerPara[currentPlayer][7] = 1;
					playerPara[currentPlayer][8] = 3;
					moveTo(currentPlayer, hospitalInRoad);
					trigerState = 100;
				}
				break;
			default:
				break;
			}
			break;
		}
		switch (trigerState){
		case 100:
			if (!isSaying && !isAnimation){
				openCloseTriger(false, trigerPosition);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Opening copies the cell's trigger type and sets currentKeyDown to 9999 so any pending key is
	 * dropped. Closing also erases the trigger from the map.
	 */
	void openCloseTriger(boolean open, byte mapPathID){
		trigerState = 0;
		isTriger = open;
		if (open){
			trigerPosition = mapPathID;
			trigerType = mapPath[mapPathID][4];
			currentKeyDown = 9999;
		}else{
			trigerPosition = -1;
			trigerType = -1;
			mapPath[mapPathID][4] = -1;
		}
	}
	/**
	 * Accepts only an in-range cell that has no trigger (-1) and whose column 9 is 0. Returns
	 * false otherwise.
	 */
	boolean addTriger(byte mapPathId, byte type){
		boolean res = false;
		if (mapPathId >= 0 && mapPathId < mapPath.length && mapPath[mapPathId][4] == -1 && mapPath[mapPathId][9] == 0){
			mapPath[mapPathId][4] = type;
			res = true;
		}
		return res;
	}
	void handleGo(Graphics g){
		switch (handleState){
		case 0:
			// The modulo is taken before abs, giving 0..5, so the roll is 1..6.
			walkCount = (byte)(Math.abs(rnd.nextInt() % 6) + 1);
			handleState++;
			猪进(currentPlayer, walkCount);
			break;
		case 1:
			if (!isSaying && !isTriger && walkCount > 0){
				byte re = handlePlayer();
				// A result of 0 checks only type 0 triggers. A result of 1 also checks type 3
				// triggers.
				if (re == 0 && checkTriger(0, playerPosition)){
					openCloseTriger(true, playerPosition);
				}
				if (re == 1){
					if (checkTriger(0, playerPosition)){
						openCloseTriger(true, playerPosition);
					}else if (checkTriger(1, playerPosition)){
						openCloseTriger(true, playerPosition);
					}
				}
			}
			// Movement ends only once no trigger or speech is pending and every step has been
			// used.
			if (!isTriger && !isSaying && walkCount == 0){
				handleState = 2;
			}
			break;
		case 2:
			handleState = 3;
			break;
		case 3:
			// Cells of kind 0 to 2 may hold a building. Building kinds 20 and 21 hand off to
			// conBuild on later frames, and the turn ends only after that.
			switch (mapPath[playerPosition][3]){
			case 0:
			case 1:
			case 2:
			{
				byte buildID = mapPath[playerPosition][5];
				if (buildID >= 0 && buildID < mapBuild.length){
					if (mapBuild[buildID][0] == 20){
						handleState = 4;
						break;
					}
					if (mapBuild[buildID][0] == 21){
						handleState = 5;
						break;
					}
					playerComplete();
					break;
				}
				playerComplete();
				break;
			}
			case 11:
			{
				int cardType = cardIndex[Math.abs(rnd.nextInt()) % cardIndex.length];
				addCard(currentPlayer, cardType);
				createAnimation((byte)80, ((playerX - LTopX - 2) << 4) + 9, ((playerY - LTopY - 1) << 4) - 60);
				sayOut("得到" + cardName[cardType], -1, true);
				sayOut(playerSayOutSen[currentPlayer][0][Math.abs(rnd.nextInt()) % playerSayOutSen[currentPlayer][0].length], currentPlayer, true);
				playerComplete();
				break;
			}
			case 12:
			{
				// A reward between 10 and 50 in steps of 10.
				int how = (Math.abs(rnd.nextInt()) % 5 + 1) * 10;
				playerDian[currentPlayer] += how;
				sayOut("得到点卷" + how + "点", -1, true);
				sayOut(playerSayOutSen[currentPlayer][0][Math.abs(rnd.nextInt()) % playerSayOutSen[currentPlayer][0].length], currentPlayer, true);
				playerComplete();
				break;
			}
			case 13:
				// A human player opens the shop UI, which finishes the turn itself. The CPU buys
				// at once and ends the turn here.
				if (rightMe){
					initShop(currentPlayer);
					break;
				}
				cpuInShop(currentPlayer);
				playerComplete();
				break;
			case 14:
				if (rndMyEvent(currentPlayer)){
					playerComplete();
				}
				break;
			default:
				playerComplete();
				pn("playerComplete() in default");
				break;
			}
			break;
		case 4:
			conBuild(g, 20, playerPosition);
			break;
		case 5:
			conBuild(g, 21, playerPosition);
			break;
		default:
			break;
		}
	}
	void cpuInShop(int who){
		cardToList(-1);
		for (int i=0; i<cardList2Length; i++){
			// Buys only when money stays above zero after paying, so a price equal to the balance
			// is skipped.
			if (playerDian[who] - cardPrice[cardList2[i]] > 0 && addCard(who, cardList2[i])){
				playerDian[who] -= cardPrice[cardList2[i]];
			}
		}
	}
	/**
	 * Draws again until it finds an event this player can meet. Types 1, 2, 3 and 7 need an owned
	 * building, and type 5 needs a kind-21 building whose column 5 is 1.
	 */
	int selectRndEvent(int who){
		while (true){
			int type = rndEIndex[Math.abs(rnd.nextInt()) % rndEIndex.length];
			switch (type){
			case 0:
			case 4:
			case 6:
			case 8:
			case 9:
				return type;
			case 1:
			case 2:
			case 3:
			case 7:
				// these events need the player to own a building
				if (buildCount[who] > 0){
					return type;
				}
				break;
			case 5:
				if (buildCount[who] > 0){
					for (int i=0; i<mapBuild.length; i++){
						if (mapBuild[i][3] == who && mapBuild[i][0] == 21 && mapBuild[i][5] == 1){
							return type;
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * The first call picks and announces the event. Later calls advance it, and true is returned
	 * only on the call where it finishes.
	 */
	boolean rndMyEvent(int who){
		boolean res = false;
		if (!isSaying && !isAnimation){
			if (rndEState == -1){
				rndEType = selectRndEvent(who);
				sayOut(rndString[rndEType], -1, true);
				rndEState = 0;
				whichRndBuild = -1;
			}else {		
				res = execRndEvent(who, rndEType);
			}
		}
		return res;
	}
	boolean execRndEvent(int who, int type){
		boolean res = true;
		switch (type){
		case 0:
		case 9:
			switch (rndEState){
			case 0:
				switch (type){
				case 0:
					if (payMoney(who, 3000L, -1)){
						createAnimation((byte)99, ScreenWidth >> 1, ScreenHeight >> 1);
					}
					break;
				case 9:
					if (payMoney(who, 5000L, -1)){
						createAnimation((byte)99, ScreenWidth >> 1, ScreenHeight >> 1);
					}
					break;
				default:
					break;
				}
				sayOut(playerSayOutSen[who][1][Math.abs(rnd.nextInt()) % playerSayOutSen[who][1].length], who, true);
				rndEState = 1;
				break;
			case 1:
				rndEState = 100;
				break;
			default:
				break;
			}
			break;
		case 1:
		case 2:
		case 3:
		case 7:
			switch (rndEState){
			case 0:
			{
				int i;
				// Takes the first building owned by the player, in map order.
				for (i=0; i<mapBuild.length; i++){
					if (mapBuild[i][3] == who){
						whichRndBuild = i;
						rndEState = 1;
						changeDrawPoint(2);
						break;
					}
				}
				if (i == mapBuild.length){
					pn("error in whichRndBuild = i;");
					System.exit(0);
				}
				break;
			}
			case 1:
				if (moveDrawPointTo(mapBuild[whichRndBuild][1], mapBuild[whichRndBuild][2])){
					rndEState = 2;
				}
				break;
			case 2:
				if (type == 1){
					createAnimation((byte)101, ((mapBuild[whichRndBuild][1] - LTopX - 2) << 4) - 52, ((mapBuild[whichRndBuild][2] - LTopY - 1) << 4) - 72);
				}
				if (type == 3){
					createAnimation((byte)100, (mapBuild[whichRndBuild][1] - LTopX - 2 + 1) << 4, (mapBuild[whichRndBuild][2] - LTopY - 1) << 4);
				}
				rndEState = 3;
				break;
			case 3:
				// the building loses its owner
				mapBuild[whichRndBuild][3] = -1;
				mapBuild[whichRndBuild][4] = 0;
				mapBuild[whichRndBuild][5] = -1;
				buildCount[who]--;
				sayOut(playerSayOutSen[who][1][Math.abs(rnd.nextInt()) % playerSayOutSen[who][1].length], who, true);
				rndEState = 4;
				break;
			case 4:
				// Returns the view to the player.
				changeDrawPoint(-1, who);
				rndEState = 100;
				break;
			default:
				break;
			}
			break;
		case 4:
		case 6:
		case 8:
			switch (rndEState){
			case 0:
				switch (type){
				case 4:
					playerMoney[who] += 5000L;
					break;
				case 6:
					playerMoney[who] += 3000L;
					break;
				case 8:
					playerMoney[who] += 10000L;
					break;
				default:
					break;
				}
				sayOut(playerSayOutSen[who][0][Math.abs(rnd.nextInt()) % playerSayOutSen[who][0].length], who, true);
				rndEState = 1;
				break;
			case 1:
				rndEState = 100;
				break;
			default:
				break;
			}
			break;
		case 5:
			switch (rndEState){
			case 0:
			{
				int i;
				for (i=0; i<mapBuild.length; i++){
					if (mapBuild[i][3] == who && mapBuild[i][0] == 21 && mapBuild[i][5] == 1){
						whichRndBuild = i;
						rndEState = 1;
						changeDrawPoint(2);
						break;
					}
				}
				if (i == mapBuild.length){
					pn("error in whichRndBuild = i;");
					System.exit(0);
				}
				break;
			}
			case 1:
				if (moveDrawPointTo(mapBuild[whichRndBuild][1], mapBuild[whichRndBuild][2])){
					rndEState = 2;
					sayOut(playerSayOutSen[who][1][Math.abs(rnd.nextInt()) % playerSayOutSen[who][1].length], who, true);
				}
				break;
			case 2:
				if (payMoney(who, 2000L, -1)){
					createAnimation((byte)99, ScreenWidth >> 1, ScreenHeight >> 1);
				}
				changeDrawPoint(-1, who);
				rndEState = 100;
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		// state 100 means the event has finished
		if (rndEState == 100){
			whichRndBuild = -1;
			rndEState = -1;
		}else {
			res = false;
		}
		return res;
	}
	String []rndString;
	int []rndEIndex;
	int rndEType;
	int rndEState;
	int whichRndBuild;
	boolean isAnimation;
	/**
	 * Moves the point one tile per axis per call and scrolls the view with it. Returns true once
	 * the target is reached, so callers keep calling it each frame.
	 */
	boolean moveDrawPointTo(int objX, int objY){
		if (playerX > objX){
			playerX -= 1;
			LTopX--;
		}
		if (playerX < objX){
			playerX += 1;
			LTopX++;
		}
		if (playerY > objY){
			playerY -= 1;
			LTopY--;
		}
		if (playerY < objY){
			playerY += 1;
			LTopY++;
		}
		// Clamps the view to the map. For example, with mapWidth 30 and BlockWidth 20, LTopX stays
		// between -2 and 8.
		if (LTopX < -2){
			LTopX = -2;
		}
		if (LTopY < -1){
			LTopY = -1;
		}
		if (LTopX + 2 + BlockWidth > mapWidth){
			LTopX = (byte) (mapWidth - 2 - BlockWidth);
		}
		if (LTopY + 1 + BlockHeight > mapHeight){
			LTopY = (byte) (mapHeight - 1 - BlockHeight);
		}
		boolean res = playerX == objX && playerY == objY;
		return res;
	}

}
