/*
 * Runs SMS billing and game activation for a J2ME game. initQY reads the billing configuration
 * from a FromQY resource into static fields and loads the channel-specific port and command data.
 * It then builds the activation instance and hands it to the canvas. Each SMS480 instance is one
 * billing point whose sent count and purchase count live in an RMS record store named after it.
 * Prompt text is built with %-placeholders, filled by updateStrSingleLine and updateSmsStrDes, and
 * wrapped into lines by FromQY.parseTxt. paint draws the screen for sendStatus, and smsMove
 * scrolls it using the static key flags.
 */
package com.raldelio.qmdfwqd;

import java.io.IOException;
import java.io.InputStreamReader;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class SMS480
{

	//发送状态
	public final static int SEND_MAIN = 0;
	/**
	 * Values held in sendStatus; paint draws the prompt, success, failure or animated sending
	 * screen for each one.
	 */
	public final static int SEND_SUCCESS = 1;
	public final static int SEND_FAILD = 2;
	public final static int SEND_SENDING = 3;

	//QQ渠道的计费参数
	public static String qq;
	/**
	 * These values are read only by QQinit, which joins them into the channel 2 command strings.
	 */
	public static String term;
	public static String channelFirst;
	public static String channelSecond;
	public static String internalChannel;
	public static String smsCode1;
	public static String smsCode2;
	public static String smsDest1;
	public static String smsDest2;
	public static String freeCode;
	public static String freeDest;
	//计费模式
	public static int FeeMode = 0;
	//渠道编号
	public static int chanleId = 0;
	//可购买次数
	byte canBuyTime = -1;
	//已经买了多少次
	byte buyTime = 0;
	//计费文字的滚动位移
	int smsMoveY = tempY;
	//主画布
	public static NVCanvas480 mainInstance;
	//计费配置，初始化完成后置空
	public static FromQY qy;
	/**
	 * Set by initQY and used as layout bounds; prompt text is wrapped to W - 20 pixels.
	 */
	public static int W;
	public static int H;
	// 第一条为免费短信
	public static boolean isDouble;
	// 第一条是否免费
	public static boolean isNoStartFee;
	// 强制发送
	public static boolean isForceSend;
	// 游戏中提供试玩
	public static boolean isTryPlay;
	// 是否转wap
	public static boolean isurl;
	// 是否为BBX
	public static boolean is_BBX;
	/**
	 * When true, initQY also loads SmsUrl and strExit from the configuration.
	 */
	public static boolean is_web;
	// about文字
	public static String strAbout;
	// 客服或者公司名称
	public static String strKefu;
	// 游戏的开机logo页数
	public static int LOGO_NUM;
	// 第二个主菜单内容
	public static String strMenuLink;
	/**
	 * Top of the clip rectangle and the upper limit for smsMoveY when scrolling up.
	 */
	static int tempY = 0;
	/**
	 * Assigned when the class loads, so it takes whatever H holds at that moment, not the value
	 * initQY assigns later.
	 */
	static int tempHeight = H;
	// url地址
	public static String SmsUrl;
	public static String QQGameUrl;
	public static String strExit;
	public static String Tj1Url;
	// 渠道参数字串切割
	public static String[] str;
	// 计费的字串
	public static String strTempPort;
	public static String strTempDictate;
	//计费成功后的提示
	String strSendSuccess;

	/**
	 * Passed to FromQY when reading the configuration and used as the lookup key for channel 30.
	 */
	public static String machine = "E62";

	public static String dl_machine = "106";
	public static String[] Do_strPort = new String[6];
	public static String[] Do_strDictatee = new String[6];
	/**
	 * Entries are reset to empty strings by QQinit when FeeMode is 0.
	 */
	public static String[] QQ_strDictatee = new String[6];

	/**
	 * All wrapping, line spacing and scroll steps are measured in this font's height.
	 */
	public static Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);

	//每条短信的价格
	public int per_price;
	/**
	 * Set to true by smsMove once the last prompt line is scrolled into view; nothing in this
	 * class sets it back to false.
	 */
	public boolean canSend;
	//可向下滚动时显示的箭头
	Image imgtriangle;
	//提示文字的各行
	String[] strDes;
	/**
	 * Lines for the second and third prompt blocks; strDes3 stays null when there is no third
	 * text.
	 */
	String[] strDes2;
	String[] strDes3;
	/**
	 * Total wrapped line count of all blocks, used for the scroll limit and the arrow test.
	 */
	int lineNum;
	int sendStatus;
	/**
	 * Frame counter advanced by paint and drawSMS; it drives the blinking arrow and the dots of
	 * the sending animation.
	 */
	int drawCounter;

	String strDictate;
	/**
	 * The Before fields hold a preceding message's command and port, filled only for channels 10
	 * and 24.
	 */
	String strDictateBefore;
	String strPort;
	String strPortBefore;
	String strSingleLine;
	String strSingleLine2;
	String strSingleLine3;
	/**
	 * Billing point index; the constructors store the same value in send, which selects texts and
	 * success actions.
	 */
	byte gameState;
	byte needSendNum;
	/**
	 * Number of messages sent so far; it is persisted, and the point is complete once it reaches
	 * needSendNum.
	 */
	byte hasSendNum;
	byte send;
	boolean isActive;
	boolean isHasSendFreeSms;
	/**
	 * Name of the RMS record store that keeps this billing point's progress.
	 */
	String name;

	/**
	 *
	 * @param n  record名
	 * @param needNum  需要发送短信的数量
	 * @param gstate  计费点
	 */
	public SMS480(String n, byte needNum, byte gstate)
	{
		// This constructor sets no price, texts or port, does not load the record, and leaves send
		// at 0.
		gameState = (gstate);
		needSendNum = (needNum);
		hasSendNum = (0);
		isActive = (false);
		name = (n);
	}

	/**
	 * 彩蛋计费接口
	 * @param n 记录名
	 * @param needNum 需要发送短信的数量
	 * @param gstate 计费点
	 * @param buyTime 可购买次数
	 */
	public SMS480(String n, byte needNum, byte gstate, byte buyTime)
	{
		send = gstate;
		gameState = gstate;
		needSendNum = needNum;
		hasSendNum = 0;
		isActive = false;
		name = n;
		// Reads qy, so this constructor only works while initQY is running, before qy is set to
		// null.
		per_price = qy.getPerPrice();
		// For channel 2 the activation point (send 0) is priced at 4 when FeeMode is 1, overriding
		// the configured price.
		if (chanleId == 2 && send == 0)
		{
			if (FeeMode == 1)
			{
				per_price = 4;
			}
		} 
		// The parameter named buyTime shadows the field: it fills canBuyTime, while the field
		// buyTime comes from the record in load.
		canBuyTime = buyTime;
		//读入已发送次数
		load();
		//加载计费端口和指令
		initSmsStrPort();
		initSmsStrDes(qy.getSendString(send));
	}

	/**
	 * 彩蛋计费接口
	 * @param n 记录名
	 * @param needNum 需要发送短信的数量
	 * @param gstate
	 * @param str 提示文字
	 */
	public SMS480(String n, byte needNum, byte gstate, String[] str)
	{
		// Uses the caller's prompt lines directly; no price, port or command is set, so per_price
		// stays 0.
		strDes = str;
		send = gstate;
		gameState = gstate;
		needSendNum = needNum;
		hasSendNum = 0;
		isActive = false;
		name = n;
		// 从rms读入已发送次数
		load();
	}

	/**
	 * 按照渠道编号加载计费参数
	 */
	public static void chanelInit()
	{
		// Fills the static str that initSmsStrPort and parse read; channel 2 and any id not listed
		// leave str unchanged.
		switch (chanleId)
		{
		case 0:
			str = readSms("yicha");
			break;
		case 2:
			QQinit();
			break;
		case 24:
			str = readSms("sms");
			break;
		case 30:
			str = new String[1];
			str[0] = qy.getIfengStrDesFromTerm(machine);
			break;
		case 10:
			str = readDL();
			break;
		}
	}

	/**
	 * QQ业务的计费参数初始化
	 */
	public static void QQinit()
	{
		// Does something only in FeeMode 0.
		if (FeeMode == 0)
		{
			for (int j = 0; j < 6; j++)
			{
				QQ_strDictatee[j] = "";
			}
			// Each command is smsCode2, fixed fields, the channel, term and qq values, then two
			// two-digit codes and a trailer; the three variants differ only in those codes (01 01,
			// 06 02, 03 03).
			String str_mj04QD_Tmp = smsCode2 + " " + "97" + " " + "006" + " " + "Z600"
					+ " " + channelFirst + " " + channelSecond + " "
					+ internalChannel + " " + term + " " + qq + " ";
			str_mj04QD_Tmp += "01";
			str_mj04QD_Tmp += " ";
			str_mj04QD_Tmp += "01";
			str_mj04QD_Tmp += " ";
			str_mj04QD_Tmp += "Z600";
			StringBuffer str_mj12QD = new StringBuffer(smsCode2 + " " + "97"
					+ " " + "006" + " " + "Z600" + " " + channelFirst + " "
					+ channelSecond + " " + internalChannel + " " + term + " "
					+ qq + " ");
			str_mj12QD.append("06");
			str_mj12QD.append(" ");
			str_mj12QD.append("02");
			str_mj12QD.append(" ");
			str_mj12QD.append("Z600");
			StringBuffer str_mj05QD = new StringBuffer(smsCode2 + " " + "97"
					+ " " + "006" + " " + "Z600" + " " + channelFirst + " "
					+ channelSecond + " " + internalChannel + " " + term + " "
					+ qq + " ");
			str_mj05QD.append("03");
			str_mj05QD.append(" ");
			str_mj05QD.append("03");
			str_mj05QD.append(" ");
			str_mj05QD.append("Z600");
		}
	}

	/**
	 * 从FromQY中读取计费参数
	 * @param width
	 * @param height
	 */
	public static void initQY(int width, int height)
	{
		// Every later read of qy depends on this object, so it must be created before chanelInit
		// and the constructor call below.
		qy = new FromQY("/qy", machine);
		W = width;
		H = height;
		// 计费ID
		chanleId = qy.getChannelID();
		// The first free message is enabled when additional string 3 equals "0"; for channel 10,
		// parse can later override this.
		isDouble = qy.getAddString(3).equals("0");
		// 强制发送
		isForceSend = qy.getIsForceSend();
		// 游戏是否有试玩
		isTryPlay = qy.getIsTryPlay();

		// 是否转wap
		is_web = qy.getIsLink2Wap();
		is_BBX = qy.getIsBBX();

		//游戏中about文字
		strAbout = qy.getAboutString();

		//客服或者公司名称
		strKefu = qy.getAddString(0);
		// 游戏开机画面logo的页数
		LOGO_NUM = qy.getLogoNum();
		//游戏中第二个主菜单内容
		strMenuLink = qy.getAddString(1);
		// 第一条是否免费
		isNoStartFee = qy.getAddString(2).equals("0");
		// url地址
		isurl = qy.getIsLink2Wap();
		// The URL and exit text are read only when linking to WAP is enabled.
		if (is_web)
		{
			SmsUrl = qy.getUrlString();
			strExit = qy.getExitString();
		}
		// These are copied into each instance by initSmsStrPort before channel-specific changes.
		strTempPort = qy.getPortString();
		strTempDictate = qy.getContentString();
		//加载渠道所需的计费参数
		chanelInit();
		qy.getPerPrice();

		// Message count is total price divided by unit price with integer division, for example 6
		// / 2 gives 3, then cast to byte.
		mainInstance.sms_activate = new SMS480(
				"MJ_dafuweng",
				(byte) (qy.getTotalPrice()
						/ qy.getPerPrice()), (byte) 0, (byte) 0);
		NVCanvas480.sms = mainInstance.sms_activate;
		// Setting qy to null means later calls to the four-argument constructor or initSmsStrDes
		// cannot use the configuration.
		qy = null;
	}

	/**
	 * 重置发送记录
	 */
	public void init()
	{
		// Clears the progress and persists it so the point can be bought again; buyTime is kept.
		isHasSendFreeSms = false;
		isActive = false;
		hasSendNum = 0;
		save();
	}

	/**
	 * 加载计费参数
	 */
	public void initSmsStrPort()
	{
		//从qy中加载计费信息
		strPort = strTempPort;
		strDictate = strTempDictate;
		if (chanleId == 10)
		{
			parse();
		}
		else if (chanleId == 24)
		{
			parseHNdes();
		}
		else if (chanleId == 30)
		{
			// Appends the channel 30 string, "000" and send + 1; for send 0 the suffix is "0001".
			strDictate += str[0] + "000" + (send + 1);
		}
		else if (chanleId == 0)
		{
			// This local array shadows the static str and rereads the file for its first two
			// fields.
			String[] str = readSms("yicha");
			strDictate = str[0];
			strPort = str[1];
		}
	}

	/**
	 * 加载计费规则上的文本
	 * @param str
	 */
	public void initSmsStrDes(String str)
	{
		// str is this billing point's send text; channels 0 and 2 build their prompt in the switch
		// instead.
		if (chanleId != 0 && chanleId != 2)
		{
			strSingleLine = str + qy.getSendString(3);
		}
		switch (chanleId)
		{
		case 0:
		{
			String str_Start = "激活正版游戏，终生享受服务。";
			// The first line of the tip file goes both after the fixed opening and into the second
			// block.
			String[] strTemp = readyichaTip();
			strSingleLine = str_Start + strTemp[0];
			strSingleLine2 = strTemp[0];
			break;
		}
		case 1:
		{
			strSingleLine = "您现在使用的是北纬通信提供的全能助理业务。点击“确认”，短信点播。"
					+ strSingleLine;
			break;
		}
		case 2:
		 {
			strSingleLine = str;
			strSingleLine2 = qy.getSendString(3);
			strSingleLine2 = updateStrSingleLine(strSingleLine2);

			// Success texts exist only for send values 3 to 5; their placeholders are not filled
			// here.
			switch (send)
			{
			case 3:
				strSendSuccess = "金币数已由%I加到%J";
				break;
			case 4:
				strSendSuccess = "经验倍数已由%H倍变为%C倍";
				break;
			case 5:
				strSendSuccess = "人物等级已由%D级升到%E级";
				break;
			}

			break;
		}

		case 24:
			strSingleLine = "点击确定参与芒果快乐竞技，" + strSingleLine;
			break;
		default:
			strSingleLine = str;
			// Other channels take the second block from send string 0.
			strSingleLine2 = qy.getSendString(0);
			strSingleLine2 = updateStrSingleLine(strSingleLine2);
			break;
		}

		if (chanleId != 0 && chanleId != 2)
		{
			// '|' is the line-break marker that parseTxt splits on; %A and %R are filled later
			// from the current progress.
			strSingleLine += "。信息费由移动运营商代收。|";
			strSingleLine += "您已经发送%A条短信，还需发送%R条短信。";
		}
		if (isDouble && chanleId != 24)
		{
			strSingleLine += "第一条免费短信是用来接收免费游戏信息。";
		}

		// Only %T, %Y, %M and %P are filled into strSingleLine. %A and %R stay in it so enter can
		// refresh the counts.
		strSingleLine = updateStrSingleLine(strSingleLine);
		String strTemp = updateSmsStrDes(strSingleLine);
		strDes2 = FromQY.parseTxt(strSingleLine2, W - 20, smallFont,
				'|');
		strDes3 = null;
		if (strSingleLine3 != null)
		{
			strDes3 = FromQY.parseTxt(updateSmsStrDes(strSingleLine3),
					W - 20, smallFont, '|');
		}
		// W - 20 leaves a ten-pixel margin on each side of the centered text.
		strDes = FromQY.parseTxt(strTemp, W - 20, smallFont, '|');
		lineNum = strDes.length + strDes2.length;
		if (strDes3 != null)
		{
			lineNum += strDes3.length;
		}
	}

	/**
	 * 替换计费字符串中的条数、价格和客服
	 * @param str
	 * @return
	 */
	public String updateStrSingleLine(String str)
	{
		// Each placeholder is replaced once only. With needSendNum 3 and per_price 2, %T becomes
		// "3", %Y becomes "2" and %M becomes "6".
		str = replace(str, "%T", "" + needSendNum);
		str = replace(str, "%Y", "" + per_price);
		str = replace(str, "%M", "" + needSendNum * per_price);
		str = replace(str, "%P", strKefu);
		return str;
	}

	/**
	 * 替换在发送过程中显示的发送短信各字符串的数值
	 * @param strSrc
	 * @return
	 */
	public String updateSmsStrDes(String strSrc)
	{
		// Counts include the free message. For isDouble true, nothing sent yet and needSendNum 3,
		// %R is 3 + 1 - 0 = 4 and %A is 0.
		int free = 0;
		int hasfree = 0;
		if (isDouble)
		{
			free = 1;
		}
		if (isHasSendFreeSms)
		{
			hasfree = 1;
		}

		strSrc = replace(strSrc, "%R", "" + (needSendNum + free
				- (hasSendNum + hasfree)));

		strSrc = replace(strSrc, "%A", "" + (hasSendNum + hasfree));
		return strSrc;
	}

	/**
	 * 拆分渠道24的计费参数
	 */
	private void parseHNdes()
	{
		// The last character of the second field is replaced by send; "ABC1" with send 2 becomes
		// "ABC2".
		strPortBefore = str[0];
		strDictateBefore = str[1].substring(0, str[1].length() - 1)
				+ send;
	}

	/**
	 * 拆分渠道10的计费参数
	 */
	public void parse()
	{
		// str comes from readDL. A null entry 8 selects the first group (entries 0, 1, 4, 6) at
		// price 1; otherwise the second group (8, 9, 12, 14) at price 2.
		if (str[8] == null)
		{
			strPort = str[4];
			// An 'X' in the port switches to double mode: the command is taken unchanged and the
			// port loses its first character.
			if (isHaveX(strPort))
			{
				strDictate = str[0];
				isDouble = true;
				strPort = eraseX(strPort);
			}
			else
			{
				strDictate = str[0] + "45604500000" + str[1];
				isDouble = false;
			}
			per_price = 1;
			strSingleLine += '|' + str[6] + '|';
		}
		else
		{
			strPort = str[12];
			if (isHaveX(strPort))
			{
				strDictate = str[8];
				isDouble = true;
				strPort = eraseX(strPort);
			}
			else
			{
				strDictate = str[8] + "45604500000" + str[9];
				isDouble = false;
			}
			per_price = 2;
			strSingleLine += '|' + str[14] + '|';
		}
		// The preceding command ends with the total price; 3 messages at price 2 give the suffix
		// "-6".
		strDictateBefore = str[16] + "45604500000" + str[17] + "-"
				+ needSendNum * per_price;
		strPortBefore = str[20];
	}

	/**
	 * 保存计费信息
	 * @return 是否已经满足计费条件
	 */
	public boolean save()
	{
		try
		{
			// The store is deleted first so the new record becomes record 1, which load reads; if
			// it does not exist, the exception is ignored.
			RecordStore.deleteRecordStore(name);
		}
		catch (Exception e)
		{
		}
		try
		{
			RecordStore payRecord = RecordStore.openRecordStore(name, true);
			byte[] data =
			{ hasSendNum, buyTime };
			// Record layout: byte 0 holds the sent count and byte 1 holds the purchase count.
			payRecord.addRecord(data, 0, data.length);
			payRecord.closeRecordStore();
		}
		catch (Exception e)
		{
		}
		// buyTime is incremented after the write, so the stored value trails by one until the next
		// save; each save on a completed point increments it again.
		if (hasSendNum >= needSendNum)
		{
			isActive = true;
			buyTime++;
			return true;
		}
		return false;
	}

	/**
	 * 进入彩蛋计费
	 * @param sms
	 */
	public static void enter(SMS480 sms)
	{
		// Rebuilds the first block from strSingleLine so %A and %R show the current progress each
		// time billing is entered.
		String strTemp = sms.updateSmsStrDes(sms.strSingleLine);
		sms.strDes = FromQY.parseTxt(strTemp, W - 20, smallFont, '|');
		NVCanvas480.sms = sms;
		// Clears held keys so a press from the previous screen does not scroll or confirm here.
		clearKey();

		NVCanvas480.sms.sendStatus = SEND_MAIN;
		if (!sms.isActive)
		{
			// Visibility toggles only while the point is not yet activated.
			mainInstance.SMSVisible = !mainInstance.SMSVisible;
		}
	}

	/**
	 * 判断是否已发送足够的短信
	 * @return
	 */
	public boolean isComplete()
	{
		// Marks the point active as a side effect when the count is reached.
		if (hasSendNum >= needSendNum)
			isActive = true;
		else
			return false;
		return true;
	}

	/**
	 * 读入计费信息
	 */
	public void load()
	{
		try
		{
			RecordStore monthRecord = RecordStore
					.openRecordStore(name, false);
			// Reads the two bytes save wrote. If the store is missing, an exception occurs,
			// hasSendNum is reset to 0 and buyTime keeps its current value.
			byte[] data = monthRecord.getRecord(1);
			hasSendNum = data[0];
			buyTime = data[1];
			if (hasSendNum >= needSendNum)
			{
				isActive = true;
			}
			monthRecord.closeRecordStore();
		}
		catch (Exception e)
		{
			hasSendNum = 0;
		}
	}

	/**
	 * 彩蛋计费退出
	 */
	public void exitOption()
	{
		switch (send)
		{
		case 0:
			// Only the activation point (send 0) changes the canvas state on exit.
			NVCanvas480.gameState = 1;

			break;
		default:
			break;
		}
	}

	/**
	 *	一般彩蛋计费成功之后的操作
	 */
	public void successOption()
	{
		switch (send)
		{
		case 0:
			mainInstance.SMSVisible = false;

			break;
		case 1:
			// Point 1 resets its progress after success so it can be bought repeatedly.
			init();

			break;
		default:
			break;
		}

	}

	/**
	 * 绘制短信计费
	 * @param g
	 * @param imgSms
	 */
	public void paint(Graphics g, Image imgSms)
	{
		int free = 0;
		int hasfree = 0;

		g.setFont(smallFont);
		g.setColor(0x00000);
		g.fillRect(0, 0, W, H);
		if (imgSms != null)
		{
			g.drawImage(imgSms, W >> 1, 0, Graphics.TOP
					| Graphics.HCENTER);
		}
		g.setColor(0xffffff);
		switch (sendStatus)
		{
		case SEND_MAIN:
			if (isDouble)
			{
				free = 1;
			}
			if (isHasSendFreeSms)
			{
				hasfree = 1;
			}

			// The displayed progress counts the free message, matching updateSmsStrDes.
			drawSMS(g, imgSms, W, H, strDes, hasSendNum
					+ hasfree, needSendNum + free);
			if (chanleId == 2)
			{
				String[] ss1 = FromQY.parseTxt(strSingleLine2, W - 20, smallFont, '|');
				// The channel 2 second block is drawn just below strDes and moves with the same
				// scroll offset.
				drawQQSMS(g, imgSms, W, H, ss1, smsMoveY + strDes.length
						* smallFont.getHeight());
				if (FeeMode == 0)
				{
					if (strSingleLine3 != null)
					{
						//加入一段短信的内容
						String[] ss = FromQY.parseTxt(updateSmsStrDes(strSingleLine3), W - 20, smallFont, '|');
						// The third block is placed below both earlier blocks by adding their
						// heights.
						drawQQSMS(g, imgSms, W, H, ss, smsMoveY + strDes.length
								* smallFont.getHeight() + strDes2.length
								* smallFont.getHeight());
					}
				}

			}
			break;
		case SEND_SUCCESS:
			g.setColor(0xffcc66);

			g.drawString("购买成功", W >> 1, (H >> 1) - 15,
					Graphics.HCENTER | Graphics.TOP);
			g.setColor(0xff3300);
			if (send == 0)
				g.drawString("你已成功激活游戏", W >> 1, (H >> 1)
						+ 15, Graphics.HCENTER | Graphics.TOP);
			else if (send == 1)
			{
				g.drawString("你的金钱已成功+100000", W >> 1,
						(H >> 1) + 15, Graphics.HCENTER
								| Graphics.TOP);
			}
			else if (send == 2)
			{
				g.drawString("你的每种道具已成功增加3件", W >> 1,
						(H >> 1) + 15, Graphics.HCENTER
								| Graphics.TOP);
			}

			g.setColor(0xffffff);
			if (send == 0 || send == 1 || send == 2)
				g.drawString("返回", W, H, Graphics.BOTTOM
						| Graphics.RIGHT);
			break;
		case SEND_FAILD:
			g.drawString("发送失败", W >> 1, (H >> 1),
					Graphics.HCENTER | Graphics.TOP);

			g.setColor(0x33cc00);
			g.drawString("重发", 0, H, Graphics.BOTTOM
					| Graphics.LEFT);
			g.drawString("返回", W, H, Graphics.BOTTOM
					| Graphics.RIGHT);
			break;
		case SEND_SENDING:
			drawCounter++;
			// Dots cycle from 0 to 5 as drawCounter advances.
			int n = drawCounter % 6;
			String str = "";
			for (int i = 0; i < n; i++)
			{
				str += ".";
			}
			g.setColor(0xffcc66);
			str = "发送中" + str;
			g.drawString(str, W >> 1, (H >> 1),
					Graphics.HCENTER | Graphics.TOP);
			break;
		}
	}

	public void drawQQSMS(Graphics g, Image img, int gameWidth,
			int gameHeight, String[] str, int startY)
	{
		g.setColor(0xff3300);

		// The clip keeps text out of the bottom strip that holds the counter and soft-key labels.
		g.setClip(0, tempY, gameWidth,
				gameHeight - 10 - smallFont.getHeight());

		for (int i = 0; i < str.length; i++)
		{
			g.drawString(str[i], gameWidth >> 1, startY + smallFont.getHeight()
					* i, Graphics.HCENTER | Graphics.TOP);
		}

	}

	/**
	 * 绘制短信的发送计费提示
	 * @param g
	 * @param img
	 * @param gameWidth
	 * @param gameHeight
	 * @param str
	 * @param RMS
	 * @param money
	 */
	public void drawSMS(Graphics g, Image img, int gameWidth, int gameHeight,
			String[] str, int RMS, int money)
	{
		// This is a second increment per frame in the prompt state, so the arrow blinks at twice
		// the rate of paint's own counter.
		drawCounter++;

		if (img != null)
		{
			g.drawImage(img, 0, 0, Graphics.TOP | Graphics.HCENTER);
		}

		g.setColor(0xffcc66);

		// The clip hides lines that scroll above tempY or into the status strip.
		g.setClip(0, tempY, gameWidth,
				gameHeight - 10 - smallFont.getHeight());

		for (int i = 0; i < str.length; i++)
		{
			g.drawString(str[i], gameWidth >> 1, smsMoveY + smallFont.getHeight()
					* i, Graphics.HCENTER | Graphics.TOP);
		}

		if (imgtriangle == null)
		{
			try
			{
				// Loaded on first draw; if it fails, it stays null and loading is tried again on
				// each frame.
				imgtriangle = Image.createImage("/triangle.png");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// The full clip is restored so the arrow, divider and labels draw outside the text area.
		g.setClip(0, 0, gameWidth,
				gameHeight);
		// 还能向下滚动时闪烁显示箭头
		if (smsMoveY > -(lineNum * smallFont.getHeight() - (H >> 1))
				&& drawCounter % 10 > 3)
		{

			g.drawImage(
					imgtriangle,
					gameWidth - 10,
					gameHeight - 10
							- smallFont.getHeight()
					, Graphics.RIGHT | Graphics.TOP);
		}
		g.drawLine(0, gameHeight - 30, gameWidth, gameHeight - 30);
		// Until the free message is sent, a fixed free counter replaces the paid progress.
		if (isDouble && !isHasSendFreeSms)
		{
			g.drawString("免费 0/1", gameWidth >> 1, gameHeight - 25,
					Graphics.HCENTER | Graphics.TOP);
		}
		else
		{
			g.drawString(RMS + "/" + money, gameWidth >> 1, gameHeight - 10
					- smallFont.getHeight(), Graphics.HCENTER | Graphics.TOP);
		}

		g.setColor(0xffffff);
		g.drawString("确定", 0, gameHeight, Graphics.BOTTOM | Graphics.LEFT);
		g.drawString("返回", gameWidth, gameHeight, Graphics.BOTTOM
				| Graphics.RIGHT);
	}

	/**
	 * 彩蛋计费的计费按键响应
	 */
	public void smsMove()
	{
		// Each key press moves the text by one font height; upward movement stops at tempY.
		if (is_up && smsMoveY < tempY)
		{
			smsMoveY += smallFont.getHeight();
		}
		if (is_down
				&& smsMoveY > -(lineNum * smallFont.getHeight() - (H >> 1)))
		{
			smsMoveY -= smallFont.getHeight();
		}

		// canSend turns true once the bottom of the text (smsMoveY plus total line height) is at
		// or above W - 10 minus the font height.
		if (smsMoveY + lineNum * smallFont.getHeight() <= W - 10
				- smallFont.getHeight())
		{
			canSend = true;
		}
	}

	/**
	 * 字符串解码
	 * @param str
	 * @return
	 */
	public static String decode(String str)
	{
		// Drops the last character, then shifts bytes: '3' to '9' down by 3 and '0' to '2' up by
		// 7; 'D' to 'Z' down by 3 and 'A' to 'C' up by 23. Other bytes are unchanged.
		String nStr = str.substring(0, str.length() - 1);
		byte[] bytes = nStr.getBytes();
		byte[] nbytes = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++)
		{
			byte b = bytes[i];
			if (b >= 48 && b <= 57)
			{
				b += b > 50 ? (-3) : (7);
			}
			else if (b >= 'A' && b <= 'Z')
			{
				b += b > 'C' ? (-3) : (23);
			}
			nbytes[i] = b;
		}
		return new String(nbytes);
	}

	/**
	 * 判断是否含有’；‘
	 * @param str
	 * @return
	 */
	public static boolean isHaveWall(String str)
	{
		// readDL uses ';' to split one field into two entries.
		for (int i = 0; i < str.length(); i++)
		{
			if (str.charAt(i) == ';')
				return true;
		}
		return false;
	}

	/**
	 * 判断字符串是否含有X
	 * @param str
	 * @return
	 */
	public boolean isHaveX(String str)
	{
		for (int i = 0; i < str.length(); i++)
		{
			if (str.charAt(i) == 'X')
				return true;
		}
		return false;
	}

	/**
	 * 去除首字符X
	 * @param str
	 * @return
	 */
	public String eraseX(String str)
	{
		// Removes the first character whatever it is; parse calls this only after isHaveX finds an
		// 'X' somewhere in the port.
		String str1 = str.substring(1);
		return str1;
	}

	/**
	 * 读取文字转换为计费字符串
	 * @param filename
	 * @return
	 */
	public static String[] readSms(String filename)
	{
		// Splits the whole text at the first two '|' characters, so "a|b|c" gives {"a", "b", "c"};
		// text with fewer than two '|' makes substring throw.
		String[] strs = new String[3];
		InputStreamReader isr = null;
		StringBuffer buffer = new StringBuffer();
		boolean isHaveN = false;

		int temp = -1;

		try
		{
			for (;;)
			{
				temp = isr.read();
				if (temp == -1)
				{
					break;
				}
				buffer.append((char) temp);

			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (isHaveN)
			{
				try
				{
					isr.close();
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
				}
			}
		}
		String tmpStr = buffer.toString();
		int pos = tmpStr.indexOf('|');
		strs[0] = tmpStr.substring(0, pos);

		int pos2 = tmpStr.indexOf('|', pos + 1);
		strs[1] = tmpStr.substring(pos + 1, pos2);

		strs[2] = tmpStr.substring(pos2 + 1);

		// Empties the buffer after the split.
		buffer.delete(0, buffer.capacity());

		return strs;
	}

	/**
	 * 读取计费提示文字
	 * @return
	 */
	public static String[] readyichaTip()
	{
		// Splits at the first newline into two lines; without a newline the whole text is returned
		// and the second entry is null.
		String[] strs = new String[2];
		InputStreamReader isr = null;
		boolean isHaveN = false;
		StringBuffer buffer = new StringBuffer();

		int temp = -1;

		try
		{
			for (;;)
			{
				temp = isr.read();
				// The newline flag also decides whether the reader is closed.
				if (temp == '\n')
				{
					isHaveN = true;
				}
				if (temp == -1)
				{
					break;
				}
				buffer.append((char) temp);

			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (isHaveN)
			{
				try
				{
					isr.close();
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
				}
			}
		}
		if (isHaveN)
		{
			String tmpStr = buffer.toString();
			int pos = tmpStr.indexOf('\n');
			strs[0] = tmpStr.substring(0, pos);
			String tmpStr1 = tmpStr.substring(pos + 1);
			strs[1] = tmpStr1.substring(0);
		}
		else
		{
			String tmpStr = buffer.toString();
			strs[0] = tmpStr.substring(0);
			strs[1] = null;
		}
		buffer.delete(0, buffer.capacity());

		return strs;
	}

	/**
	 * 读取渠道10的计费参数
	 * @return
	 */
	public static String[] readDL()
	{
		// Reads eight lines of the form key:value and fills 22 entries from them.
		String[] strs = new String[8];
		InputStreamReader isr = null;
		StringBuffer buffer = new StringBuffer();
		String myStr;
		String myTemp;
		String myTemp1;
		int temp = -1;

		try
		{
			for (;;)
			{
				temp = isr.read();
				if (temp == -1)
				{
					break;
				}
				buffer.append((char) temp);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				isr.close();
			}
			catch (IOException e1)
			{
				e1.printStackTrace();
			}
		}
		String tmpStr = buffer.toString();
		myStr = tmpStr;
		for (int i = 0; i < 8; i++)
		{
			int pos = myStr.indexOf('\n');
			int pos1 = myStr.indexOf(':');
			// For each line the value runs from after ':' to one character before '\n', dropping a
			// trailing character such as '\r'. "a:xy\r\n" gives "xy", and an empty value gives
			// null.
			if (pos1 + 1 == pos - 1)
			{
				strs[i] = null;
			}
			else
			{
				strs[i] = myStr.substring(pos1 + 1, pos - 1);
			}
			myStr = myStr.substring(pos + 1);
		}

		String[] trueStr = new String[22];
		if (strs[0] != null)
		{
			if (isHaveWall(strs[0]))
			{
				String myTemp2 = decode(strs[0]);
				myTemp = myTemp2.substring(0, myTemp2.indexOf(';'));
				myTemp1 = myTemp2.substring(myTemp2.indexOf(';') + 1);
				trueStr[0] = myTemp.substring(0, myTemp.indexOf('|'));
				// Exactly three characters after '|' are kept; anything beyond them is ignored.
				trueStr[1] = myTemp.substring(myTemp.indexOf('|') + 1,
						myTemp.indexOf('|') + 4);
				trueStr[2] = myTemp1.substring(0, myTemp1.indexOf('|'));
				trueStr[3] = myTemp1.substring(myTemp1.indexOf('|') + 1,
						myTemp1.indexOf('|') + 4);
			}
			else
			{
				myTemp = decode(strs[0]);
				trueStr[0] = myTemp.substring(0, myTemp.indexOf('|'));
				trueStr[1] = myTemp.substring(myTemp.indexOf('|') + 1,
						myTemp.indexOf('|') + 4);
				trueStr[2] = null;
				trueStr[3] = null;
			}
		}
		else
		{
			trueStr[0] = null;
			trueStr[1] = null;
			trueStr[2] = null;
			trueStr[3] = null;
		}
		if (strs[1] != null)
		{
			if (isHaveWall(strs[1]))
			{
				myTemp = decode(strs[1]);
				trueStr[4] = myTemp.substring(0, myTemp.indexOf(';'));
				trueStr[5] = myTemp.substring(myTemp.indexOf(';') + 1);
			}
			else
			{
				trueStr[4] = decode(strs[1]);
				trueStr[5] = null;
			}
		}
		else
		{
			trueStr[4] = null;
			trueStr[5] = null;
		}
		if (strs[2] != null)
		{
			if (isHaveWall(strs[2]))
			{
				// The first part also drops the character just before ';'.
				trueStr[6] = strs[2].substring(0, strs[2].indexOf(';') - 1);
				trueStr[7] = strs[2].substring(strs[2].indexOf(';') + 1);
			}
			else
			{
				trueStr[6] = strs[2].substring(0, strs[2].length() - 1);
				trueStr[7] = null;
			}
		}
		else
		{
			trueStr[6] = null;
			trueStr[7] = null;
		}
		if (strs[3] != null)
		{
			if (isHaveWall(strs[3]))
			{
				String myTemp2 = decode(strs[3]);
				myTemp = myTemp2.substring(0, myTemp2.indexOf(';'));
				myTemp1 = myTemp2.substring(myTemp2.indexOf(';') + 1);
				trueStr[8] = myTemp.substring(0, myTemp.indexOf('|'));
				trueStr[9] = myTemp.substring(myTemp.indexOf('|') + 1,
						myTemp.indexOf('|') + 4);
				trueStr[10] = myTemp1.substring(0, myTemp1.indexOf('|'));
				trueStr[11] = myTemp1.substring(myTemp1.indexOf('|') + 1,
						myTemp1.indexOf('|') + 4);
			}
			else
			{
				myTemp = decode(strs[3]);
				trueStr[8] = myTemp.substring(0, myTemp.indexOf('|'));
				trueStr[9] = myTemp.substring(myTemp.indexOf('|') + 1,
						myTemp.indexOf('|') + 4);
				trueStr[10] = null;
				trueStr[11] = null;
			}
		}
		else
		{
			trueStr[8] = null;
			trueStr[9] = null;
			trueStr[10] = null;
			trueStr[11] = null;
		}
		if (strs[4] != null)
		{
			if (isHaveWall(strs[4]))
			{
				myTemp = decode(strs[4]);
				trueStr[12] = myTemp.substring(0, myTemp.indexOf(';'));
				trueStr[13] = myTemp.substring(myTemp.indexOf(';') + 1);
			}
			else
			{
				trueStr[12] = decode(strs[4]);
				trueStr[13] = null;
			}
		}
		else
		{
			trueStr[12] = null;
			trueStr[13] = null;
		}
		if (strs[5] != null)
		{
			if (isHaveWall(strs[5]))
			{
				trueStr[14] = strs[5].substring(0, strs[5].indexOf(';') - 1);
				trueStr[15] = strs[5].substring(strs[5].indexOf(';') + 1);
			}
			else
			{
				trueStr[14] = strs[5].substring(0, strs[5].length() - 1);
				trueStr[15] = null;
			}
		}
		else
		{
			trueStr[14] = null;
			trueStr[15] = null;
		}
		if (strs[6] != null)
		{
			if (isHaveWall(strs[6]))
			{
				String myTemp2 = decode(strs[6]);
				myTemp = myTemp2.substring(0, myTemp2.indexOf(';'));
				myTemp1 = myTemp2.substring(myTemp2.indexOf(';') + 1);
				trueStr[16] = myTemp.substring(0, myTemp.indexOf('|'));
				trueStr[17] = myTemp.substring(myTemp.indexOf('|') + 1,
						myTemp.indexOf('|') + 4);
				trueStr[18] = myTemp1.substring(0, myTemp1.indexOf('|'));
				trueStr[19] = myTemp1.substring(myTemp1.indexOf('|') + 1,
						myTemp1.indexOf('|') + 4);
			}
			else
			{
				myTemp = decode(strs[6]);
				trueStr[16] = myTemp.substring(0, myTemp.indexOf('|'));
				trueStr[17] = myTemp.substring(myTemp.indexOf('|') + 1,
						myTemp.indexOf('|') + 4);
				trueStr[18] = null;
				trueStr[19] = null;
			}
		}
		else
		{
			trueStr[16] = null;
			trueStr[17] = null;
			trueStr[18] = null;
			trueStr[19] = null;
		}
		if (strs[7] != null)
		{
			if (isHaveWall(strs[7]))
			{
				myTemp = decode(strs[7]);
				trueStr[20] = myTemp.substring(0, myTemp.indexOf(';'));
				trueStr[21] = myTemp.substring(myTemp.indexOf(';') + 1);
			}
			else
			{
				trueStr[20] = decode(strs[7]);
				trueStr[21] = null;
			}
		}
		else
		{
			trueStr[20] = null;
			trueStr[21] = null;
		}

		buffer.delete(0, buffer.capacity());
		return trueStr;

	}

	/**
	 * 字符串找到替换
	 * @param source 原字符串
	 * @param replace 待替换的
	 * @param by 替换的
	 * @return
	 */
	public static String replace(String source, String replace, String by)
	{
		String returnString;
		// Only the first occurrence is replaced: replace("%A of %A", "%A", "1") returns "1 of %A".
		int place = source.indexOf(replace);
		if (place != -1)
		{
			returnString = source.substring(0, place) + by
					+ source.substring(place + replace.length());
		}
		else
		{
			returnString = source;
		}
		return returnString;

	}

	/**
	 * Static key flags read by smsMove and reset by clearKey.
	 */
	public static boolean is_fire;
	public static boolean is_soft_right;
	public static boolean is_soft_left;
	public static boolean is_up;
	public static boolean is_down;
	public static void clearKey()
	{
		is_fire = false;
		is_soft_right = false;
		is_soft_left = false;
		is_up = false;
		is_down = false;
	}

}
