package com.raldelio.qmdfwqd;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.briviro.core123.DeviceManager;

/**
 * Loads a tile map and builds the building and path tables from it. Cells are addressed as [x][y].
 * The flat lookup arrays use index y*mapWidth+x, so with mapWidth 10 the cell (3,2) is slot 23.
 */
public class NVCanvas480 extends Canvas implements Runnable {
	
	byte[][] mapPath;	
	byte[] mapPathAssitant;	
	byte[][] mapBuild;	
	byte[] mapBuildAssitant;	
	private int mapHeight;
	private byte[][] mapNPC;
	private byte[][] mapPass;
	private byte[][] mapPic;
	private int mapWidth;

	public Image tc;
	short x;
	short y;
	
	private byte hospitalInRoad;	
    
	private void loadMap(int whichStage) {
		try {
			String mapFileString = "/map" + whichStage;			
			InputStream ins = DeviceManager.device.getResourceAsStream(mapFileString);
			DataInputStream is = new DataInputStream(ins);			
			// Width and height are stored as single bytes; negative values are shifted up by 256
			// so sizes run from 0 to 255.
			this.mapWidth = is.readByte();
			if (this.mapWidth < 0)
				this.mapWidth += 256;
			this.mapHeight = is.readByte();
			if (this.mapHeight < 0)
				this.mapHeight += 256;
			// Cells are stored column by column, with x outside and y inside, which is the order
			// the file is read in.
			mapPic = new byte[this.mapWidth][this.mapHeight];
			mapPass = new byte[this.mapWidth][this.mapHeight];
			mapNPC = new byte[this.mapWidth][this.mapHeight];
			short readRepeat = 0;
			// signs keeps the last tile triple across cells, so a run always repeats whatever
			// triple was read before it.
			byte[] signs = new byte[3];
			for(int i=0; i<mapWidth; i++) {
				for(int j=0; j<mapHeight; j++) {
					if (readRepeat > 0) {
						readRepeat--;
					} else {
						byte tmpSign;
						tmpSign = is.readByte();
						// 0xFE marks a run: the previous tile triple repeats for the given count
						if (tmpSign == (byte)0xFE) {
							// The count includes the tile being filled now, so one is taken off
							// and the rest reuse the triple in signs.
							readRepeat = (short)(is.readShort()-1);
						} else {
							signs[0] = tmpSign;
							signs[1] = is.readByte();
							signs[2] = is.readByte();
						}
					}
					mapPic[i][j] = signs[0];
					mapPass[i][j] = signs[1];
					mapNPC[i][j] = signs[2];
				}
			}
			constructMap();
			is.close();
		} catch (Exception e) {		
			pn("loadMap error");
		}
	}
	
	/**
	 * Collects every cell with an NPC code from 20 to 39 into mapBuild. Each row holds the code, x
	 * and y, and in slot 6 a street number. Buildings with code 20 that sit diagonally next to
	 * each other, two columns and one row apart, get the same street number.
	 */
	private void constructMap() {
		int totalBuilding = 0;
		for(int i=0; i<mapNPC.length; i++)
			for (int j=0; j<mapNPC[i].length; j++)
				if (mapNPC[i][j] >= 20 && mapNPC[i][j] <= 39)
					totalBuilding++;
		this.mapBuild = new byte[totalBuilding][10];	
		// Maps a cell to its row in mapBuild, or -1 when the cell holds no building. Row numbers
		// are stored as bytes.
		this.mapBuildAssitant = new byte[this.mapWidth*this.mapHeight];
		for (int i=0; i<this.mapBuildAssitant.length; i++) {
			this.mapBuildAssitant[i] = -1;			
		}
		
		int fillIndex = 0;
		for(int i=0; i<this.mapNPC.length; i++) {		
			for (byte j=0; j<this.mapNPC[i].length; j++) {
				if (this.mapNPC[i][j] >= 20 && this.mapNPC[i][j] <= 39) { //building				
					mapBuild[fillIndex][0] = mapNPC[i][j];					
					mapBuild[fillIndex][1] = (byte) i;
					mapBuild[fillIndex][2] = j;
					mapBuild[fillIndex][3] = -1;
					mapBuild[fillIndex][4] = 0;
					mapBuild[fillIndex][5] = -1;
					mapBuild[fillIndex][6] = -1;
					this.mapBuildAssitant[(int) this.mapWidth*j+i] = (byte) (fillIndex);
					
					fillIndex++;
				}
			}
		}
		byte streetIndex = 0;
		for (byte i=0; i<mapBuild.length; i++) {
			if (mapBuild[i][0] == 20 && mapBuild[i][6] == -1) {		
				mapBuild[i][6] = streetIndex;
				boolean doContinue = true;
				boolean doGoRight = true;
				byte phaseIndex = 0;
				byte detectX = mapBuild[i][1];
				byte detectY = mapBuild[i][2];
				byte j=0;
				
				// This first pass walks along the (+2,+1) diagonal from the start building, then
				// along (-2,-1). It stops at the first cell without a code-20 building or with no
				// unnumbered building left.
				while (doGoRight) {
					switch(phaseIndex) {
					case 0:	
						detectX += 2;
						if (detectX > mapWidth) {
							phaseIndex = 1;
							break;
						}
						detectY += 1;
						if (detectY > mapHeight) {
							phaseIndex = 1;
							break;
						}						
						if (mapNPC[detectX][detectY] == 20) {
							for (j=0; j<mapBuild.length; j++) {
								if (mapBuild[j][1] == detectX && mapBuild[j][2] == detectY && mapBuild[j][6] == -1) {
									mapBuild[j][6] = streetIndex;
									// Finding a neighbour on this diagonal clears doContinue, so
									// the (+2,-1) / (-2,+1) pass below is skipped for this street.
									doContinue = false;
									break;
								}
							}
							if (j == mapBuild.length) {
								phaseIndex = 1;
							}
						} else {
							phaseIndex = 1;							
						}
						break;
					case 1:						
						detectX = mapBuild[i][1];
						detectY = mapBuild[i][2];					
						phaseIndex = 2;
					// Case 1 falls through on purpose: it resets to the start cell and steps the
					// other way at once.
					case 2:
						detectX -= 2;
						if (detectX < 0) {
							doGoRight = false;
							break;
						}
						detectY -= 1;
						if (detectY < 0) {
							doGoRight = false;
							break;
						}						
						if (mapNPC[detectX][detectY] == 20) {
							for (j=0; j<mapBuild.length; j++) {
								if (mapBuild[j][1] == detectX && mapBuild[j][2] == detectY && mapBuild[j][6] == -1) {
									mapBuild[j][6] = streetIndex;
									doContinue = false;
									break;
								}
							}
							if (j == mapBuild.length) {
								doGoRight = false;
								break;
							}
						} else {
							doGoRight = false;
							break;							
						}
						break;
					}
				}
				phaseIndex = 0;
				detectX = mapBuild[i][1];
				detectY = mapBuild[i][2];
				while (doContinue) {
					switch(phaseIndex) {
					case 0:	
						detectX += 2;
						if (detectX > mapWidth) {
							phaseIndex = 1;
							break;
						}
						detectY -= 1;
						if (detectY < 0) {
							phaseIndex = 1;
							break;
						}						
						if (mapNPC[detectX][detectY] == 20) {
							for (j=0; j<mapBuild.length; j++) {
								if (mapBuild[j][1] == detectX && mapBuild[j][2] == detectY && mapBuild[j][6] == -1) {
									mapBuild[j][6] = streetIndex;									
									break;
								}
							}
							if (j == mapBuild.length) {
								phaseIndex = 1;
							}
						} else {
							phaseIndex = 1;							
						}
						break;
					case 1:						
						detectX = mapBuild[i][1];
						detectY = mapBuild[i][2];					
						phaseIndex = 2;
					case 2:
						detectX -= 2;
						if (detectX < 0) {
							doContinue = false;
							break;
						}
						detectY += 1;
						if (detectY > mapHeight) {
							doContinue = false;
							break;
						}						
						if (mapNPC[detectX][detectY] == 20) {
							for (j=0; j<mapBuild.length; j++) {
								if (mapBuild[j][1] == detectX && mapBuild[j][2] == detectY && mapBuild[j][6] == -1) {
									mapBuild[j][6] = streetIndex;
									break;
								}
							}
							if (j == mapBuild.length) {
								doContinue = false;
								break;
							}
						} else {
							doContinue = false;
							break;							
						}
						break;
					}
				}
				streetIndex++;					
			}
		}		
		this.hospitalInRoad = 0;
		constructPath(true);		
	}
	
	/**
	 * Builds mapPath with one row per cell whose pass value is non-zero. The pass value gives the
	 * walking order. Row slots: 0 order, 1-2 x and y, 3 NPC code, 5-6 the linked building row and
	 * its code, 7 the direction to the next tile, 8 the direction from the previous tile, 9 starts
	 * at 0.
	 */
	private void constructPath() {		
		int totalPath = 0;
		for(int i=0; i<mapPass.length; i++)
			for (int j=0; j<mapPass[i].length; j++) {
				if (mapPass[i][j] != 0)
					totalPath++;
			}
		this.mapPath = new byte[totalPath][10];		
		int fillIndex = 0;
		for (byte i=0; i<this.mapPass.length; i++) {
			for (byte j=0; j<this.mapPass[i].length; j++) {
				if (this.mapPass[i][j] != 0) {
					this.mapPath[fillIndex][0] = this.mapPass[i][j]; 	
					this.mapPath[fillIndex][1] = i;
					this.mapPath[fillIndex][2] = j;
					this.mapPath[fillIndex][3] = this.mapNPC[i][j];	
					this.mapPath[fillIndex][4] = -1;
					this.mapPath[fillIndex][5] = -1;
					this.mapPath[fillIndex][6] = -1;
					this.mapPath[fillIndex][7] = -1;
					this.mapPath[fillIndex][8] = -1;
					this.mapPath[fillIndex][9] = 0;
					
					// Road tiles with NPC code 0 to 2 link to one nearby building. The first match
					// wins, in this order: up-left diagonal, up-right diagonal, then a code-21
					// building four columns to the left or to the right.
					if ((this.mapPath[fillIndex][3] >= 0) && (this.mapPath[fillIndex][3] <= 2)) { 
						 
						if (((i-2) >= 0) && ((j-1) >= 0) && (this.mapNPC[i-2][j-1] == 20 || this.mapNPC[i-2][j-1] == 21)) { 
							for (byte k=0; k<this.mapBuild.length; k++) {
								if (this.mapBuild[k][1] == (i-2) && this.mapBuild[k][2] == (j-1)) {
									this.mapPath[fillIndex][5] = (byte) k; 
									this.mapPath[fillIndex][6] = this.mapNPC[i-2][j-1]; 
									break;
								}
							}
						} else if ((i+2 < this.mapNPC.length) && (j-1 >= 0) && (this.mapNPC[i+2][j-1] == 20 || this.mapNPC[i+2][j-1] == 21)) {						 
							for (byte k=0; k<this.mapBuild.length; k++) {
								if (this.mapBuild[k][1] == (i+2) && this.mapBuild[k][2] == (j-1)) {
									this.mapPath[fillIndex][5] = (byte) k; 
									this.mapPath[fillIndex][6] = this.mapNPC[i+2][j-1]; 									
									break;
								}
							}
						} else if ((i-4 >= 0) && (this.mapNPC[i-4][j] == 21)) {
							 
							for (byte k=0; k<this.mapBuild.length; k++) {
								if (this.mapBuild[k][1] == (i-4) && this.mapBuild[k][2] == (j)) {
									this.mapPath[fillIndex][5] = (byte) k; 
									this.mapPath[fillIndex][6] = this.mapNPC[i-4][j]; 									
									break;
								}
							}
						} else if ((i+4 < this.mapNPC.length) && (this.mapNPC[i+4][j] == 21)) {
							 
							for (byte k=0; k<this.mapBuild.length; k++) {
								if (this.mapBuild[k][1] == (i+4) && this.mapBuild[k][2] == (j)) {
									this.mapPath[fillIndex][5] = (byte) k; 
									this.mapPath[fillIndex][6] = this.mapNPC[i+4][j]; 									
									break;
								}
							}
						}
					}					
					fillIndex++;
				}
			}
		}		
		// Exchange sort on the pass value, so the rows end up in route order. Rows with equal
		// values keep no set order.
		byte[] swapRecord = new byte[this.mapPath[0].length];
		for (int i=0; i<this.mapPath.length-1; i++) {
			for (int j=i+1; j<this.mapPath.length; j++) {
				if (this.mapPath[i][0] > this.mapPath[j][0]) {
					for (int k=0; k<swapRecord.length; k++) {
						swapRecord[k] = this.mapPath[i][k];
						this.mapPath[i][k] = this.mapPath[j][k];
						this.mapPath[j][k] = swapRecord[k];
					}
				}
			}
		}
		// The last row wraps around to row 0, so the route is treated as a closed loop. Each step
		// must be a (±2,±1) diagonal. Codes 1-4 pair up as opposites: the entry code of the next
		// tile is the reverse of the exit code here.
		for (int i=0; i<this.mapPath.length; i++) {
			int nextID = i+1;
			if (nextID == this.mapPath.length)
				nextID = 0;
			if (this.mapPath[i][1]+2 == this.mapPath[nextID][1] && this.mapPath[i][2]-1 == this.mapPath[nextID][2]) {
				this.mapPath[i][7] = 2;
				this.mapPath[nextID][8] = 1;
			} else if (this.mapPath[i][1]-2 == this.mapPath[nextID][1] && this.mapPath[i][2]-1 == this.mapPath[nextID][2]) {
				this.mapPath[i][7] = 4;
				this.mapPath[nextID][8] = 3;
			} else if (this.mapPath[i][1]-2 == this.mapPath[nextID][1] && this.mapPath[i][2]+1 == this.mapPath[nextID][2]) {
				this.mapPath[i][7] = 1;
				this.mapPath[nextID][8] = 2;
			} else if (this.mapPath[i][1]+2 == this.mapPath[nextID][1] && this.mapPath[i][2]+1 == this.mapPath[nextID][2]) {
				this.mapPath[i][7] = 3;
				this.mapPath[nextID][8] = 4;
			} else {		
				pn("error in constructPath()");
			}
		}		
		
		// Maps a cell to its row in mapPath, or -1 when it is not on the route. The hospital field
		// is left pointing at the last route row with NPC code 10.
		this.mapPathAssitant = new byte[this.mapWidth*this.mapHeight];
		for (int i=0; i<this.mapPathAssitant.length; i++) {
			this.mapPathAssitant[i] = -1;			
		}		
		for (byte i=0; i<this.mapPath.length; i++) {			
			this.mapPathAssitant[this.mapWidth*this.mapPath[i][2]+this.mapPath[i][1]] = i;			
			switch(this.mapPath[i][3]) {
			case 10:
				this.hospitalInRoad = i;
				break;
			}
		}		
	}	


}
