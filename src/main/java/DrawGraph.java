/*
 * An applet that polls a device through a data collector and plots up to four series on a
 * scrolling 100-point line chart. The chart has a title, a type selector, a legend and two axis
 * canvases. init fills the time and value buffers with placeholders, reads page parameters, sets
 * the expressions for the graph type and lays out every component with absolute bounds. It then
 * starts a thread whose run maps the interface to indices and starts the collector request. Each
 * callback turns raw counters into plotted values and hands them to DrawCanvas.redraw; the next
 * paint shifts every buffer by one, rescales when the high point changes and repaints the axes.
 * Choosing another type, or start finding the request inactive, goes through ResetVariables, which
 * cancels the request, refills the buffers and starts a new one.
 */
import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Vector;

import netscape.javascript.JSObject;

/**
 * Holds the state the nested canvases read directly: the sample buffers timeData and yData, the
 * scale values topVal and highPoint, the error counters and the selected graph type.
 */
public class DrawGraph extends Applet implements Runnable, ItemListener
{
/**
 * Draws one colored bar and one label for each plotted series, centered in its own width. The
 * width lt it computes matches CenterLegend, so the text fits the bounds set there.
 */
private static class LegendCanvas extends Canvas {
private DrawGraph drawGraph;
    LegendCanvas(DrawGraph drawGraph){
        this.drawGraph = drawGraph;
    };
    public void paint(Graphics g){ 
        int spaceWidth, ll, lt, offset;
        FontMetrics fm;
        Font f;
	
        f = new Font("Dialog", Font.PLAIN, 12);
        fm = getFontMetrics(f);
        // spaceWidth is the length of each color bar and ll the padding counted per item;
        // CenterLegend uses the same two values.
        spaceWidth = 16;
	ll = 8;
        lt = 0;
	
        // Utilization has three expressions but plots only the first, so it gets one item. With a
        // label 80 wide, lt is 80+16+8 = 104; on a 200-wide canvas the bar starts at 48-4 = 44 and
        // the text at 48+22 = 70.
        if (drawGraph.numExpressions == 1 || drawGraph.graphSelectorNum == DrawGraph.LINK_UTIL_TYPE) {
	    lt = fm.stringWidth(drawGraph.expressionLabel[0]) +
		spaceWidth + ll;
					
	    g.setColor(Color.blue);
	    g.fillRect((getSize().width - lt)/2 - 4, 8, spaceWidth, 2);
	    g.setColor(Color.black);
	    g.drawString(drawGraph.expressionLabel[0],
			 (getSize().width - lt)/2 + 22, 15);
	}
        else if (drawGraph.numExpressions == 2) {
	    // offset is the first label's width, so the second bar and label are placed after it.
	    offset = fm.stringWidth(drawGraph.expressionLabel[0]);
	    lt = offset + fm.stringWidth(drawGraph.expressionLabel[1]) +
		2*spaceWidth + 2*ll;
					
	    g.setColor(Color.blue);
	    g.fillRect((getSize().width - lt)/2 - 4, 8, spaceWidth, 2);
	    g.setColor(Color.red);
	    // The second bar starts past the first bar, the first label and one ll gap.
	    g.fillRect((getSize().width - lt)/2 + offset + spaceWidth + ll, 8,spaceWidth, 2);
	    g.setColor(Color.black);
	    g.drawString(drawGraph.expressionLabel[0],
			 (getSize().width - lt)/2 + spaceWidth, 15);
	    g.drawString(drawGraph.expressionLabel[1],
			 (getSize().width - lt)/2 + offset + 2*spaceWidth + 2*ll, 15);
	}
        else if (drawGraph.numExpressions == 3)
	    {
		// Graph type 2 uses its third expression (sysUpTime) only to normalize
		// the other values, so it gets no legend item.
		if (drawGraph.graphSelectorNum == DrawGraph.LINK_PACKETS_TYPE) {
		    offset = fm.stringWidth(drawGraph.expressionLabel[0]);
		    lt = offset + fm.stringWidth(drawGraph.expressionLabel[1]) +
			2*spaceWidth + 2*ll;
					
		    g.setColor(Color.blue);
		    g.fillRect((getSize().width - lt)/2 - 4, 8, spaceWidth, 2);
		    g.setColor(Color.red);
		    g.fillRect((getSize().width - lt)/2 + offset + spaceWidth + ll, 8,
			       spaceWidth, 2);
		    g.setColor(Color.black);
		    g.drawString(drawGraph.expressionLabel[0],
				 (getSize().width - lt)/2 + spaceWidth, 15);
		    g.drawString(drawGraph.expressionLabel[1],
				 (getSize().width - lt)/2 + offset + 2*spaceWidth + 2*ll, 15);
		    }
		else{
		    offset = fm.stringWidth(drawGraph.expressionLabel[0]);
		    offset += fm.stringWidth(drawGraph.expressionLabel[1]);
		    lt = offset + fm.stringWidth(drawGraph.expressionLabel[2]) +
			3*spaceWidth + 3*ll;
					
		    g.setColor(Color.blue);
		    g.fillRect((getSize().width - lt)/2 - 4, 8, spaceWidth, 2);
		    g.setColor(Color.red);
		    g.fillRect((getSize().width - lt)/2 + fm.stringWidth(drawGraph.expressionLabel[0]) +
			       spaceWidth + ll, 8, spaceWidth, 2);
		    g.setColor(Color.darkGray);
		    g.fillRect((getSize().width - lt)/2 + fm.stringWidth(drawGraph.expressionLabel[0]) +
			       fm.stringWidth(drawGraph.expressionLabel[1]) + 2*spaceWidth + 3*ll, 8, spaceWidth, 2);
		    g.setColor(Color.black);
		    g.drawString(drawGraph.expressionLabel[0],
				 (getSize().width - lt)/2 + spaceWidth, 15);
		    g.drawString(drawGraph.expressionLabel[1],
				 (getSize().width - lt)/2 + fm.stringWidth(drawGraph.expressionLabel[0]) +
				 2*spaceWidth + 2*ll, 15);
		    g.drawString(drawGraph.expressionLabel[2],
				 (getSize().width - lt)/2 + fm.stringWidth(drawGraph.expressionLabel[0]) +
				 fm.stringWidth(drawGraph.expressionLabel[1]) + 3*spaceWidth + 4*ll, 15);
		    }
		}
        else if (drawGraph.numExpressions == 4 && drawGraph.graphSelectorNum == DrawGraph.LINK_BYTES_TYPE) {
	    lt = fm.stringWidth(drawGraph.expressionLabel[0]);
	    lt += fm.stringWidth(drawGraph.expressionLabel[1]);
	    lt += fm.stringWidth(drawGraph.expressionLabel[2]) +
		3*spaceWidth + 3*ll;
					
	    g.setColor(Color.blue);
	    g.fillRect((getSize().width - lt)/2 - 4, 8, spaceWidth, 2);
	    g.setColor(Color.red);
	    g.fillRect((getSize().width - lt)/2 + fm.stringWidth(drawGraph.expressionLabel[0]) +
		       spaceWidth + ll, 8, spaceWidth, 2);
	    g.setColor(Color.darkGray);
	    g.fillRect((getSize().width - lt)/2 + fm.stringWidth(drawGraph.expressionLabel[0]) +
		       fm.stringWidth(drawGraph.expressionLabel[1]) + 2*spaceWidth + 3*ll, 8, spaceWidth, 2);
	    g.setColor(Color.black);
	    g.drawString(drawGraph.expressionLabel[0],
			 (getSize().width - lt)/2 + spaceWidth, 15);
	    g.drawString(drawGraph.expressionLabel[1],
			 (getSize().width - lt)/2 + fm.stringWidth(drawGraph.expressionLabel[0]) +
			 2*spaceWidth + 2*ll, 15);
	    g.drawString(drawGraph.expressionLabel[2],
			 (getSize().width - lt)/2 + fm.stringWidth(drawGraph.expressionLabel[0]) +
			 fm.stringWidth(drawGraph.expressionLabel[1]) + 3*spaceWidth + 4*ll, 15);
	}
    }
    public void redraw(){
	repaint();
    }
}

/**
 * Draws NUM_LABELS tick marks and, under them, the clock times of samples picked from timeData.
 * addTimeStamp shifts that buffer in step with the value buffers.
 */
private static class XAxisCanvas extends Canvas {
private DrawGraph drawGraph;
    private GregorianCalendar cal;
    private SimpleDateFormat df;
    private Date dat;
    /**
     * X positions of the ticks; the first loop of paint fills them and the second reads them.
     */
    private Integer labelLocation[];

    XAxisCanvas(DrawGraph drawGraph){
	this.drawGraph = drawGraph;
	this.cal = new GregorianCalendar(TimeZone.getDefault());
	this.df = new SimpleDateFormat("HH:mm:ss");
	this.labelLocation = new Integer[DrawGraph.NUM_LABELS];
    };
    public void paint(Graphics g){
	int i, j, pos;
	Double time;

	dat = new Date(0);
	cal.setTime(dat);
	j = 0;
	pos = 0;
	g.setColor(Color.black);
	for (i = 0; i < (DrawGraph.NUM_LABELS); i += 1) {
	    // Ticks are 59 pixels apart starting at 43: i = 0 gives 43 and i = 7 gives 456.
	    pos = (i + 1) * 59 - 16;
	    labelLocation[j++] = new Integer(pos);
	    g.drawLine(pos, 0, pos, 4);
	}
	for (i = 0, j = 0; i < DrawGraph.NUM_LABELS; i += 1, j++) {
	    // Stepping about 14.28 samples per label spreads eight labels over the buffer; j = 7 gives
	    // (int)99.96 = 99, the newest sample.
	    pos = (int)(j * 14.28);
	    if(pos >= DrawGraph.NUM_POINTS) {
		pos = DrawGraph.NUM_POINTS;
	    }
	    time = (Double)drawGraph.timeData.elementAt(pos);
	    // A zero time means the slot still holds the placeholder from init or ResetVariables, so
	    // no label is drawn for it.
	    if(time.longValue() != 0)
		{
		    dat = new Date(time.longValue());
		    cal.setTime(dat);
		    // Each label starts 24 pixels left of its tick, so it sits roughly centered under it.
		    g.drawString(df.format(dat),
				 labelLocation[i].intValue() - 24, 16);
		}
	}
    }

    public void redraw(){
        repaint();
    }

    /**
     * Drops the oldest time and appends the current time, so timeData stays NUM_POINTS long and
     * aligned with yData. DrawCanvas.paint calls it after a new sample has been shifted in.
     */
    public void addTimeStamp() {
	double time = System.currentTimeMillis();

	drawGraph.timeData.removeElementAt(0);
	drawGraph.timeData.addElement(new Double(time));
	// Garbage collection is requested at most once per 300 seconds, measured at sample times, and
	// lastGCTime moves forward each time it runs.
	if(time - drawGraph.lastGCTime > 300 * 1000) {
		System.out.println("Running Garbage Collector");
		drawGraph.lastGCTime = time;
		System.gc();
	}
    }
    
}

/**
 * Draws five value labels from topVal down to zero in quarter steps, scaled to K or M units.
 */
private static class YAxisCanvas extends Canvas {
private DrawGraph drawGraph;
    String label[];
    YAxisCanvas(DrawGraph drawGraph){
        this.drawGraph = drawGraph;
        label = new String[5];
    };
    public void paint(Graphics g){
        int i, maxlen, yPos, xPos;
        FontMetrics fm = getFontMetrics(getFont());
        long unit;
        Boolean noDecimal;
        double labelVal;
        String labelUnit;

        g.setColor(Color.black);
	
	// Tick marks along the y-axis
	g.drawLine(35,  9, 38,  9);
	g.drawLine(35,  68, 38,  68);
	g.drawLine(35,  128, 38,  128);
	g.drawLine(35,  188, 38,  188);
	g.drawLine(35,  246,38,  246);
	
	// Utilization values are percentages, so a % sign is drawn beside two of the labels.
	if (drawGraph.graphSelectorNum == DrawGraph.LINK_UTIL_TYPE) {
	    g.drawString("%", 18, 32);
	    g.drawString("%", 18, 149);
	}
	
	unit = 1;
	labelUnit = "";
	// The comparison is strict and uses the truncated value. A topVal of 2000000 takes unit M
	// (1048576), giving labelVal 1.9073486328125.
	if(drawGraph.topVal.intValue() > DrawGraph.ONE_MB) {
		unit = DrawGraph.ONE_MB;
		labelUnit = "M";
	}
	else if (drawGraph.topVal.intValue() > DrawGraph.ONE_KB) {
		unit = DrawGraph.ONE_KB;
		labelUnit = "K";
	}
	// maxlen is the number of decimal places kept: three with no unit, two with K or M, so labels
	// fit the narrow axis.
	maxlen = 3 - labelUnit.length();
	labelVal = drawGraph.topVal.doubleValue() / unit;
	// Above 9 the labels are whole numbers; at 9 or below they keep decimals so that small ranges
	// still show distinct steps.
	if(labelVal > 9)
		noDecimal = true;
	else
		noDecimal = false;
	if(noDecimal) {
		label[0] = new Integer((int)labelVal).toString() + labelUnit;
		label[1] = new Integer((int)(labelVal * 0.75)).toString() + labelUnit;
		label[2] = new Integer((int)(labelVal * 0.5)).toString() + labelUnit;
		label[3] = new Integer((int)(labelVal * 0.25)).toString() + labelUnit;
        	label[4] = new String("0");
		}
	else {
		label[0] = new Double(labelVal).toString();
		label[1] = new Double(labelVal * 0.75).toString();
		label[2] = new Double(labelVal * 0.5).toString();
		label[3] = new Double(labelVal * 0.25).toString();
       		label[4] = new String("0.0");
		}
	// Labels sit at y 13, 72, 131, 190 and 249, just below each tick.
	for (i = 0, yPos = 13; i < 5; i++, yPos += 59) {
         	int index;
  	      	if(!noDecimal) {
			// Cuts the text to maxlen decimals. With unit M and 1.9073486328125, index is 1, so
			// the label becomes "1.90M".
			index = label[i].indexOf('.');
			if((label[i].length() - index) > (maxlen + 1))
				label[i] = label[i].substring(0, index + maxlen + 1) + labelUnit;
			else
				label[i] = label[i] + labelUnit;
		}
          	// Right-aligns each label against x 33, just left of the ticks that start at 35. A
          	// label wider than 33 is pinned to x 0.
          	xPos = 33 - fm.stringWidth(label[i]);
          	if(xPos < 0)
            		xPos = 0;
          	g.drawString(label[i], xPos, yPos);
	}
    }
    public void redraw(){
	repaint();
    }    
}
/**
 * Plots the series and also shifts new samples into the shared buffers. redraw stores the values
 * and sets bNewData; the next paint updates the buffers, draws them and clears the flag.
 */
private static class DrawCanvas extends Canvas {
private DrawGraph drawGraph;
    private XAxisCanvas xCanvas;
    private YAxisCanvas yCanvas;
    /**
     * Values from the latest callback, indexed like expression; -1 marks no data.
     */
    private Double dDataToAdd[];
    private boolean bNewData;	// redraw() handed in a sample not yet added

    protected int shadow = 4;
    protected boolean raised = true;

    public DrawCanvas(DrawGraph dg, XAxisCanvas xc, YAxisCanvas yc) {
	int i;
	this.drawGraph = dg;
	dDataToAdd = new Double[DrawGraph.MAX_EXPRESSIONS];
	xCanvas = xc;
	yCanvas = yc;

	// Only the first numExpressions slots are filled, each with the no-data value -1, until a
	// callback replaces the whole array.
	for(i = 0; i < dg.numExpressions; i++)
		dDataToAdd[i] = new Double(-1.0000);
    }
    
    public void paint(Graphics g) {
        double tmpDouble;
        Double firstPoint, secondPoint;
        int x1, x2, y1, y2;
        boolean newtopval = false;

        Rectangle r = getBounds();

        // horizontal grid lines every 60 pixels
        g.setColor(new Color(239, 239, 247));
        // With the 240-pixel height set in init, the lines fall at 60, 120, 180 and 240.
        for(int i = 1; i <= r.height / 60; i++)
	    g.drawLine(0, i * 60, r.width, i * 60);

	/* Shading to make the canvas look 3 dimensional */
	Color b = Color.lightGray;
	Color c = Color.gray;

	// Raised border.
	g.setColor(b);
	g.fillRect(0, 0, r.width, 2);
	g.fillRect(0, 0, 2, r.height);
	g.setColor(c);
	g.fillRect(0, r.height - 2, r.width, 2);
	g.fillRect(r.width - 2, 0, 2, r.height);

	/* Draw message on Canvas with error information */
	if (drawGraph.nNumTimeouts > 2 || drawGraph.nNumSnmpErrors > 2 ||
	    drawGraph.nNumSyntaxErrors > 2 || drawGraph.nNumMibVarErrors > 2) {
	    String msg;
	    if(drawGraph.nNumTimeouts > 2)
		msg = new String("No response from device...");
	    else if (drawGraph.nNumSnmpErrors > 2)
		msg = new String("Invalid SNMP expression...");
	    else if (drawGraph.nNumSyntaxErrors > 2)
		msg = new String("DataColl expression syntax error...");
	    else
		msg = new String("Unknown MIB variable...");

	    g.setFont(new Font("Dialog", Font.BOLD | Font.ITALIC, 18));
	    g.setColor(Color.black);
	    // On the 420 by 240 canvas the message starts at x 100, y 140. The blue copy drawn one
	    // pixel up and left gives a shadow.
	    g.drawString(msg, r.height/2 - 20, r.width/3);
	    g.setColor(Color.blue);
	    g.drawString(msg, r.height/2 - 21, r.width/3 - 1);
	}

        // Nothing is plotted until the first data return sets sDataStarted to 1.
        if (drawGraph.sDataStarted == 0)
	    return;

	// Only the series drawn for the selected graph type take part in scaling.
	for(int i = 0; i < drawGraph.numExpressions
		&& !(i > 0 && drawGraph.graphSelectorNum == DrawGraph.LINK_UTIL_TYPE)
		&& !(i > 1 && drawGraph.graphSelectorNum == DrawGraph.LINK_PACKETS_TYPE)
		&& !(i > 2 && drawGraph.graphSelectorNum == DrawGraph.LINK_BYTES_TYPE); i++){

	// Index 0 is removed later in this paint. If it held a value at or above highPoint, the
	// maximum is rescanned over indices 1 to 99 of every expression buffer, starting from zero.
	if (bNewData && (Double)drawGraph.yData[i].elementAt(0) >= (drawGraph.highPoint.doubleValue())) {
	    // The point about to scroll off held the high point, so
	    // rescan the remaining points for a new one.
		newtopval = true;
		Double point;
		Double newHighPoint = new Double(0.0000);
		for(int k = 0; k < drawGraph.numExpressions; k++) {
		    for (int j = 1; j < DrawGraph.NUM_POINTS; j++) {
			point = (Double)drawGraph.yData[k].elementAt(j);
			if (point.doubleValue() > newHighPoint.doubleValue())
			    newHighPoint = point;
		    }
		}
		drawGraph.highPoint = newHighPoint;
		
	}
	// A new value raises highPoint only if it is larger. highPoint never goes below zero, so -1
	// no-data values never raise it.
	if (drawGraph.highPoint.doubleValue() < dDataToAdd[i].doubleValue()) {
	    drawGraph.highPoint = dDataToAdd[i];
	    newtopval = true;
	    }
	}

	// Rescale when the high point changed
	if (newtopval == true) {
            // topVal is 10% above highPoint so the top point stays below the edge. A high point of
            // 95 gives about 104.5, which is rounded down to 100.
            drawGraph.topVal = new Double(1.1 * drawGraph.highPoint.doubleValue());
		// rounding down stays above the high point from 100 up
		if(drawGraph.topVal.intValue() >= 100) {
	    	drawGraph.topVal = new Double(drawGraph.topVal.doubleValue() -
			drawGraph.topVal.doubleValue()%10); }
	}

        // The axes repaint on every paint, so the y labels follow topVal and the x labels follow
        // timeData.
        xCanvas.redraw();
        yCanvas.redraw();

	// Plot and print all lines on the Canvas
	for(int i = 0; i < drawGraph.numExpressions; i++) {
	    // Skip the series the selected graph type does not display.
	    if (i > 0 && drawGraph.graphSelectorNum == DrawGraph.LINK_UTIL_TYPE)
		break;
	    if (i > 1 && drawGraph.graphSelectorNum == DrawGraph.LINK_PACKETS_TYPE)
		break;
	    if (i > 2 && drawGraph.graphSelectorNum == DrawGraph.LINK_BYTES_TYPE)
		break;
	    // Determine what color we will display the graph
	    if (i == 0)
		g.setColor(Color.blue);
	    else if (i == 1)
		g.setColor(Color.red);
	    else if (i == 2)
		g.setColor(Color.darkGray);
	    // The buffers shift only when redraw supplied a sample. Repaints from other causes redraw
	    // the same data without scrolling.
	    if (bNewData) {
	    drawGraph.yData[i].removeElementAt(0);
	    // A value of -0.0001 is stored as -1 (no data)
	    if(dDataToAdd[i] == -0.0001) 
		drawGraph.yData[i].addElement(new Double(-1.0000));
	    else {
		// This is the normal case so we add it to the yData Vector.
		drawGraph.yData[i].addElement(new Double(dDataToAdd[i]));
	    }
	    // While sDataStarted is 1, the first value is pushed twice. The first tick then has two
	    // adjacent real points and already draws one segment.
	    if (drawGraph.sDataStarted == 1) {
		// On the first tick, remove the fabricated old item
		drawGraph.yData[i].removeElementAt(0);
		drawGraph.yData[i].addElement(new Double(dDataToAdd[i]));
	    }
	    }
	    // Drawing is skipped while topVal is zero or negative, since it is the divisor below.
	    for (int j = 1; j < DrawGraph.NUM_POINTS && !(drawGraph.topVal.doubleValue() <= 0.0) ; j++) {
		firstPoint = (Double)drawGraph.yData[i].elementAt(j - 1);
		secondPoint = (Double)drawGraph.yData[i].elementAt(j);
		// Segments touching a -1 no-data marker are left out, which leaves a gap in the line.
		if ((firstPoint.intValue() != -1) && (secondPoint.intValue() != -1)) {
		    tmpDouble = firstPoint.doubleValue() / drawGraph.topVal.doubleValue();
		    // Values map linearly from 0 at the bottom to topVal at the top. On the 240-pixel
		    // canvas, half of topVal lands at y 120.
		    tmpDouble = r.height - tmpDouble * r.height;
		    y1 = (int)tmpDouble;
		    
		    tmpDouble = secondPoint.doubleValue() / drawGraph.topVal.doubleValue();
		    tmpDouble = r.height - tmpDouble * r.height;
		    y2 = (int)tmpDouble;
		    
		    if (secondPoint.intValue() != -1) {
		    // For j = 1, x1 is 0 and x2 is 4, then x1 is raised to 2 to stay off the border. For j
		    // = 99 the segment runs from 412 to 416, plus one pixel, so 417.
		    x1 = (int)(j * DrawGraph.POINT_MULTIPLIER) - 4;
		    x2 = (int)(x1 + DrawGraph.POINT_MULTIPLIER);
		    if(j == (DrawGraph.NUM_POINTS - 1))
			x2 += 1;
		    if(x1 < 2)
		 	    x1 = 2;
		    g.drawLine(x1, y1, x2, y2);
		    // Two zeros in a row get a small circle at the second point, so a flat line on the
		    // bottom edge stays visible.
		    if (firstPoint.doubleValue() == 0.0 && secondPoint.doubleValue() == 0.0)
			g.drawOval(x2 - 3, y2 - 3, 6, 6);
		    }
		}
	    }
	}
	// timeData shifts once per new sample, matching the single shift of each value buffer.
	if (bNewData) {
	    xCanvas.addTimeStamp();
	    bNewData = false;
	}
	// The first sample was pushed twice, so a second timestamp matches it. sDataStarted then moves
	// to 2, so this happens once per request.
	if (drawGraph.sDataStarted == 1) {
	    xCanvas.addTimeStamp();
	    drawGraph.sDataStarted = 2;
  	}
    }
    /**
     * Only stores the array and sets the flag; the buffers change in the following paint.
     */
    public void redraw(Double data[]) {
	this.dDataToAdd = data; bNewData = true; repaint();
    }
	/**
	 * Returns how many leading series count for a type: 1 for utilization, 2 for bytes or packets,
	 * otherwise every expression.
	 */
	public int getNumValidExpressions(int graphSelectorNum) {
		int CompNum = 0;
		//Determine which expressions to compare
		switch(graphSelectorNum) {
			case DrawGraph.LINK_UTIL_TYPE:
				//Only compare %Util
				CompNum = 1;
                                break;
			case DrawGraph.LINK_BYTES_TYPE:
				CompNum = 2;
                                break;
			case DrawGraph.LINK_PACKETS_TYPE:
				CompNum = 2;
			        break;
			default:
				// all expressions are compared
				CompNum = drawGraph.numExpressions;
                                break;
                }
		return CompNum;
	}
}

    //
    // Implements CollectorCallbackIf
    //
    private class DataCollectorCallback implements CollectorCallbackIf
    {
	//
	// Called with the retrieved values of all requested data items.
	//
	public void dataReturn(long[] values)
	{
		// The first return after each request start is discarded. bFirstDCdata is set by its
		// declaration and by ResetVariables, and it is cleared here.
		if(bFirstDCdata == true) {
			bFirstDCdata = false;
			return;
		}

		// A value of 1 tells paint that the coming sample is the first; paint then moves it to 2.
		if(sDataStarted == 0)
			sDataStarted = 1;
		// Reset the error counts to 0
		nNumTimeouts = 0;
		nNumSnmpErrors = 0;
		nNumSyntaxErrors = 0;
		nNumMibVarErrors = 0;

		// Create an array to store the new data
		Double[] dValues = new Double[MAX_EXPRESSIONS];

		if(graphSelectorNum != LINK_UTIL_TYPE) {
			if(graphSelectorNum == LINK_BYTES_TYPE || graphSelectorNum == LINK_PACKETS_TYPE) {
				// We are drawing a byte or packet graph, we need to normalize this data
				// The last expression will be sysUpTime, which will have the
				// time difference in 10 *Ms
				for(int i = 0; i < numExpressions; i++) {
					// The last slot is sysUpTime. It is not plotted, so its entry gets -1.
					if (i == (numExpressions - 1)) {
						dValues[i] = new Double(-1.0000);
						System.out.println("DataCollectorCallback::dataReturn(): " +
								"values[" + i + "] = " + values[i] +
								" (sysUpTime)");
					}
					else {
						// Normalize the data to a per-second rate
						dValues[i] = new Double((double) values[i] / 
							(values[numExpressions - 1] / 100.0));
						System.out.println("DataCollectorCallback::dataReturn(): " +
								"values[" + i + "] = " + values[i] +
								" dValue[i] = " + dValues[i]);
					}
				}
			}else {
				// Error and bandwidth types plot the returned values unchanged.
				for(int i = 0; i < numExpressions; i++){
					dValues[i] = new Double((double) values[i]);
					System.out.println("DataCollectorCallback::dataReturn(): " +
						"values[" + i + "] = " + values[i]);
				}
			}
		}else {
			/*
			 * Compute utilization from octets, ifSpeed and sysUpTime.
			 * Check first to avoid divide by zero error.
			 */
			if (values[0] == 0 || values[1] == 0 || values[2] == 0)
   	                   dValues[0] = new Double(0.0);
                        else {
			   // Percent = bits / (seconds × link speed) × 100. For 125000 octets over a delta of
			   // 200 on a 1000000 link: 100000000 / (2 × 1000000) = 50.
			   dValues[0] = new Double(((double) values[0] * 8.0 * 100.0) /
				(((double) values[2] / 100.0) * (double) values[1]));
			   // Never return a value >100 %.
		           dValues[0] = dValues[0].doubleValue() > 100.0 ? new Double(100.0) : dValues[0];
		         }
			 System.out.println("DataCollectorCallback::dataReturn(): " +
			 "values[0] = " + values[0] + " values[1] = " + values[1] + " values[2] = " +
			 values[2] + ", real %util = " + dValues[0]);
			 // Only slot 0 is plotted for utilization; slot 1 gets the no-data value.
			 dValues[1] = new Double(-1.0000);
		}

      		// Hands the values to the canvas; the buffers change in its next paint.
      		mainCanvas.redraw(dValues);
	}

	//
	// Implements errorReturn() which is called by DataCollector in
	// response to some request error.
	//
	public void errorReturn(byte errCode)
	{
		// Just return if REQUEST_OK
		if (errCode == CollectorRequest.REQUEST_OK) return;

		//
		// Else an error was detected while retrieving data.  Plot -1's
		// (which will be interpreted here as no data available).
		//
		Double[] dValues = new Double[MAX_EXPRESSIONS];
		// Every expression gets -1, so the plot keeps scrolling and shows a gap for this poll.
		for (int i = 0 ; i < numExpressions ; i++) {
       			dValues[i] = new Double(-1.0000);
		}

		// Each counter feeds the message chosen in DrawCanvas.paint once it passes 2. A
		// non-numeric type is only logged.
		switch (errCode) {
			case CollectorRequest.REQUEST_UNKNOWN_MIB_VAR:
				System.out.println("DataCollectorCallback::errorReturn(): " +
					"errCode = REQUEST_UNKNOWN_MIB_VAR");
				nNumMibVarErrors++;
				break;
			case CollectorRequest.REQUEST_EXPRESSION_SYNTAX:
				System.out.println("DataCollectorCallback::errorReturn(): " +
					"errCode = REQUEST_EXPRESSION_SYNTAX");
				nNumSyntaxErrors++;
				break;
			case CollectorRequest.REQUEST_SNMP_ERROR:
				System.out.println("DataCollectorCallback::errorReturn(): " +
					"errCode = REQUEST_SNMP_ERROR");
				nNumSnmpErrors++;
				break;
			case CollectorRequest.REQUEST_INTERVAL_TIMEOUT:
				System.out.println("DataCollectorCallback::errorReturn(): " +
					"errCode = REQUEST_INTERVAL_TIMEOUT");
				nNumTimeouts++;
				break;
			case CollectorRequest.REQUEST_NON_NUMERIC_TYPE:
				System.out.println("DataCollectorCallback::errorReturn(): " +
					"errCode = REQUEST_NON_NUMERIC_TYPE");
				break;
		}
      		mainCanvas.redraw(dValues);
	}
    }

  /**
   * Times of the last NUM_POINTS samples in milliseconds, oldest first, with 0 where no sample
   * exists yet.
   */
  Vector timeData = new Vector();
  /**
   * One buffer of NUM_POINTS values per expression, oldest first, with -1 for no data.
   */
  Vector[] yData = new Vector[DrawGraph.MAX_EXPRESSIONS];

  /**
   * Upper end of the y range. It starts at 0.04 and is recomputed from highPoint in
   * DrawCanvas.paint.
   */
  Double topVal = new Double(0.0400);
  Double highPoint = new Double(0.0400);	// highest value seen in data

  int nNumTimeouts;
  int nNumSnmpErrors;
  int nNumSyntaxErrors;
  int nNumMibVarErrors;
  /**
   * Holds 0 until the first data return, 1 until that sample is painted, then 2. ResetVariables
   * sets it back to 0.
   */
  int sDataStarted;	// Flag indicating that first data actually read.
  boolean bFirstDCdata = true;
  boolean bInitialTopVal = true;
  String windowTitle;
  /**
   * Selector item texts in the order of type constants 0 to 3; itemStateChanged matches on these
   * strings.
   */
  String graphSelector0 = "% Utilization";
  String graphSelector1 = "Total Bytes";
  String graphSelector2 = "Total Packets";
  String graphSelector3 = "Total Errors";
  /**
   * Current graph type. init and itemStateChanged select the selector item by this value, so item
   * index equals type.
   */
  public int graphSelectorNum = LINK_BYTES_TYPE;
  /**
   * Passed to startRequest; pollIntervalSet keeps it between 5 and 60.
   */
  public int pollInterval = 2;
  String devIpAddr, devName, devInterface, graphType, graphTitle, hostName;
  String SnmpRead;
String expression[] = new String[DrawGraph.MAX_EXPRESSIONS];
String expressionLabel[] = new String[DrawGraph.MAX_EXPRESSIONS];
  int numExpressions;
  int ifIndex;
  String sModPortIndex;

  DrawCanvas mainCanvas;
  Label titleLabel;
  Panel titlePanel;
  Panel canvasPanel;
  Panel legendPanel;
  LegendCanvas lCanvas;
  XAxisCanvas xCanvas;
  YAxisCanvas yCanvas;
  Choice typeSelector;
  DataCollector DCollector;
  CollectorRequest CRequest;
  DataCollectorCallback DCcallBack;
  Thread starter;
/**
 * At 4.21 pixels per point, 100 points span about 417 of these 420 pixels.
 */
public static final int CANVAS_WIDTH = 420;
public static final int XAXIS_CANVAS_WIDTH = 485;
public static final int NUM_LABELS = 8;
public static final int NUM_POINTS = 100;
public static final double POINT_MULTIPLIER = 4.21;
/**
 * The bytes type uses all four slots.
 */
public static final int MAX_EXPRESSIONS = 4;
// Define the valid graph types
public static final int LINK_UTIL_TYPE = 0;
public static final int LINK_BYTES_TYPE = 1;
public static final int LINK_PACKETS_TYPE = 2;
public static final int LINK_ERRORS_TYPE = 3;
public static final int DEVICE_BANDWIDTH_TYPE = 4;
/**
 * Highest value graphTypeSet accepts. The selector lists only types 0 to 3; type 4 comes from the
 * device parameter in init.
 */
public static final int MAX_DISPLAY_TYPE = 4;
public static final long ONE_MB = 1048576;
public static final long ONE_KB = 1024;
public double lastGCTime = System.currentTimeMillis();
	
// accessors
public void pollIntervalSet(String s) {
    // Non-numeric text throws NumberFormatException. Values out of range are clamped, so 2 becomes
    // 5 and 90 becomes 60.
    pollInterval = new Integer(s).intValue();
    if (pollInterval < 5)
	pollInterval = 5;
    if (pollInterval > 60)
	pollInterval = 60;
}

public void graphTypeSet(String s) {
    // Values outside 0 to MAX_DISPLAY_TYPE fall back to utilization.
    graphSelectorNum = new Integer(s).intValue();
    if (graphSelectorNum > DrawGraph.MAX_DISPLAY_TYPE ||
	graphSelectorNum < DrawGraph.LINK_UTIL_TYPE)
	graphSelectorNum = DrawGraph.LINK_UTIL_TYPE;
}

/**
 * Reads the page parameters and calls the page script's getDefaults with 0. It returns 0 in every
 * case and ignores the call's result.
 */
private int ReadHtmlParams()
{
    SnmpRead = getParameter("snmp");
    devIpAddr = getParameter("DevIpAddr");
    devName = getParameter("DevName");
    devInterface = getParameter("DevInterface");
    graphType = getParameter("GraphType");
    hostName = getParameter("HostName");

    // DevName, DevInterface and GraphType must be present, since replace is called on each. Each
    // '~' becomes a space.
    devName = devName.replace('~', ' ');
    devInterface = devInterface.replace('~', ' ');
    graphType = graphType.replace('~', ' ');

	// Ask the page's script for the default settings.
	JSObject jo = JSObject.getWindow(this);
	Object args[] = new Object[1];
	args[0] = new Integer(0);
	jo.call("getDefaults",args);
	return 0;
}

/**
 * Fills expression, expressionLabel, numExpressions and graphTitle for one type; an unknown type
 * changes nothing. Slots past numExpressions keep earlier contents. For utilization, bytes and
 * packets, the last expression is sysUpTime, which dataReturn uses as the divisor.
 */
private void SetExpressions(int type)
{
     if(type == LINK_UTIL_TYPE){	
	graphTitle = new String("% Utilization");
	expressionLabel[0] = new String("% Utilization");
  	expression[0] = new String("DELTA ( ifInOctets ) + DELTA ( ifOutOctets )");
        expressionLabel[1] = new String("ifSpeed");
  	expression[1] = new String("ifSpeed");
        expressionLabel[2] = new String("sysUpTime");
  	expression[2] = new String("DELTA ( sysUpTime.0 )");
  	numExpressions = 3;
     }else if(type == LINK_BYTES_TYPE){	
	graphTitle = new String("Bytes Sent & Received / second");
	expressionLabel[0] = new String("Total Bytes");
  	expression[0] = new String("DELTA ( ifInOctets ) + DELTA ( ifOutOctets )");
        expressionLabel[1] = new String("Total Received");
  	expression[1] = new String("DELTA ( ifInOctets )");
        expressionLabel[2] = new String("Total Transmitted");
  	expression[2] = new String("DELTA ( ifOutOctets )");
        expressionLabel[3] = new String("sysUpTime");
  	expression[3] = new String("DELTA ( sysUpTime.0 )");
  	numExpressions = 4;
      }else if(type == LINK_PACKETS_TYPE){
	graphTitle = new String("Packets Sent & Received / second");
	expressionLabel[0] = new String("Ttl Packets");
  	expression[0] = new String("DELTA ( ifInUcastPkts ) + DELTA ( ifOutUcastPkts ) + " +
						   "DELTA ( ifInNUcastPkts ) + DELTA ( ifOutNUcastPkts )");
        expressionLabel[1] = new String("Ttl Bcast&Mcast");
  	expression[1] = new String("DELTA ( ifInNUcastPkts ) + DELTA ( ifOutNUcastPkts )");
        expressionLabel[2] = new String("sysUpTime");
  	expression[2] = new String("DELTA ( sysUpTime.0 )");
  	numExpressions = 3;
     }else if(type == LINK_ERRORS_TYPE) {
	graphTitle = new String("Total Errors (cumulative)");
        expressionLabel[0] = new String("Total Errors");
        expression[0] = new String("ifInErrors");
        expressionLabel[1] = new String("Total Packets Dropped");
        expression[1] = new String("c2900PortRxNoBwFrames + c2900PortRxNoBufferFrames + " +
    						"c2900PortRxNoDestUniFrames + c2900PortRxNoDestMultiFrames + " +
    						"c2900PortRxSuppressBcastFrames");
        numExpressions = 2;
      }else if(type == DEVICE_BANDWIDTH_TYPE) {
        graphTitle = new String("Bandwidth Used");
        expressionLabel[0] = new String("Bandwidth Used (Mbps)");
        expression[0] = new String("c2900BandwidthUsageCurrent");
        numExpressions = 1;
      }

}

/**
 * Adds one request item per expression, then starts polling with a new callback. Returns -1 if an
 * item is rejected or the start fails, otherwise 0.
 */
private int StartDataCollector()
{
   int retVal;

   CRequest = new CollectorRequest(DCollector, devIpAddr, SnmpRead);

   for(int i = 0; i < numExpressions; i++){
  	// The dropped-packets expression uses the module/port index and all others use ifIndex; run
  	// sets both.
  	if (expressionLabel[i].equals("Total Packets Dropped")) 
	   retVal = CRequest.addDataItem(expression[i], sModPortIndex);
	else
	   retVal = CRequest.addDataItem(expression[i], ifIndex);
   	if (retVal != CollectorRequest.REQUEST_OK) {
           return -1;
	}
   }
   //
   // Create an instance of DataCollectorCallback to handle callback.
   //
   DCcallBack = new DataCollectorCallback();

   //
   // Start retrieving data --- data collection will take place,
   // updating local copy of data values at regular intervals.
   //
   if (!CRequest.startRequest(pollInterval, DCcallBack)) {
	   System.out.println("DrawGraph::StartDataCollector(): " +
		   "CollectorRequest.startRequest() Failed!");
	   return -1;
   }
   return 0;
}

/**
 * A failing cancel is logged. CRequest is cleared either way, and StartDataCollector builds a new
 * one.
 */
private void CancelCollectorRequest()
{
   try {
       CRequest.cancelRequest();
   }
   catch (Exception e) {
       System.out.println("DrawGraph: CancelCollectorRequest():: cancelRequest threw exception " + e);
       e.printStackTrace();
   }
   CRequest = null;
}

/**
 * Sizes the title to its text in bold 12-point Dialog and centers it. Text 200 wide in the
 * 520-wide applet puts the panel at x 156, 212 wide.
 */
private void CenterTitle() {
        int i;
        FontMetrics fm;
        Font f;

        f = new Font("Dialog", Font.BOLD, 12);
	fm = getFontMetrics(f);
        titleLabel.setFont(f);

	if (graphType.equals("device")) {
	    windowTitle = graphTitle + " on " + hostName;
	}
	else
	  windowTitle = graphTitle + " on " + devInterface;
        titleLabel.setText(windowTitle);
	i = fm.stringWidth(windowTitle);
	titlePanel.setBounds(Math.max((getSize().width - i)/2, 0) - 2 - 2, 5, i+12, 22);
        titleLabel.setBounds(2, 0, i+8, 22);
}

/**
 * Computes the same width lt as LegendCanvas.paint and centers the legend at y 325. lt keeps 10
 * when no branch matches.
 */
private void CenterLegend()
{
        int lt, spaceWidth, ll;
        FontMetrics fm;
        Font f;

        lt = 10;
        spaceWidth = 16;
	ll = 8;
        f = new Font("Dialog", Font.PLAIN, 12);
	fm = getFontMetrics(f);

	if (numExpressions == 1 || graphSelectorNum == LINK_UTIL_TYPE) {
	    lt = fm.stringWidth(expressionLabel[0]) +
		spaceWidth + ll;    
	}
	else if (numExpressions == 2) {
            lt = fm.stringWidth(expressionLabel[0]) +
	        fm.stringWidth(expressionLabel[1]) +
	        2*spaceWidth + 2*ll;
	}
	else if (numExpressions == 3) {
	    if (graphSelectorNum == LINK_PACKETS_TYPE) {
		// Graph type 2 shows only the first two of its three expressions.
		lt = fm.stringWidth(expressionLabel[0]) +
		    fm.stringWidth(expressionLabel[1]) +
		    2*spaceWidth + 2*ll;
	    }
	    else {
		lt = fm.stringWidth(expressionLabel[0]) +
		    fm.stringWidth(expressionLabel[1]) +
		    fm.stringWidth(expressionLabel[2]) +
		    3*spaceWidth + 3*ll;
	    }
	}
	else if (numExpressions == 4 && graphSelectorNum == LINK_BYTES_TYPE) {
	    lt = fm.stringWidth(expressionLabel[0]) +
		fm.stringWidth(expressionLabel[1]) +
		fm.stringWidth(expressionLabel[2]) +
		3*spaceWidth + 3*ll;
	    }
	lCanvas.setBounds((getSize().width - lt)/2, 325, lt + 20, 22);
}

public void init()
{
   // Initialize the instance variables .
   timeData.removeAllElements();
   // Both buffers must hold NUM_POINTS entries before any paint, since the canvases index them
   // directly.
   for(int i = 0; i < DrawGraph.NUM_POINTS; i++) {
       timeData.addElement(new Double(0.0));
   }
   for(int i = 0; i < DrawGraph.MAX_EXPRESSIONS; i++) {
       yData[i] = new Vector();
	for(int j = 0; j < DrawGraph.NUM_POINTS; j++)
        	yData[i].addElement(new Double(-1.0000));
   }

   // Read html Params to choose graph type and device/port to graph
   if(ReadHtmlParams() == -1) {
       return;
   }

   // A device graph overrides any type and uses bandwidth.
   if (graphType.equals("device")) graphSelectorNum = DEVICE_BANDWIDTH_TYPE;
   SetExpressions(graphSelectorNum);
   // And create the frame that will contain the chart
   setLayout(null);
   // The absolute bounds below all assume this 520 by 360 size.
   setSize(520, 360);
       setBackground(new Color(187, 204, 221));

   titlePanel = new Panel();
   titlePanel.setLayout(null);
   titlePanel.setBackground(new Color(230, 232, 250));
   titleLabel = new Label("empty");
   // Needs graphTitle from SetExpressions, and titlePanel must already exist.
   CenterTitle();
   titleLabel.setBackground(new Color(230, 232, 250));
   titlePanel.add(titleLabel);
   add(titlePanel);
 
   typeSelector = new Choice();
   typeSelector.setBounds(407, 3, 94, 25);
   typeSelector.addItem(graphSelector0);
   typeSelector.addItem(graphSelector1);
   typeSelector.addItem(graphSelector2);
   typeSelector.addItem(graphSelector3);
   // The selector stays disabled until run has tried to start collection, so the type cannot
   // change before then.
   typeSelector.setEnabled(false);
   // Device graphs get no selector.
   if (!graphType.equals("device")) {
       typeSelector.select(graphSelectorNum);
       add(typeSelector);
   }

   lCanvas = new LegendCanvas(this);
   lCanvas.setBackground(new Color(230, 232, 250));
   add(lCanvas);
   CenterLegend();

   canvasPanel = new Panel();
   canvasPanel.setLayout(null);
   canvasPanel.setBounds(15, 34, 485, 282);
   canvasPanel.setBackground(new Color(173, 234, 234));

   yCanvas = new YAxisCanvas(this);
   yCanvas.setBounds(2, 2, 38, 250);
   yCanvas.setBackground(new Color(173, 234, 234));
   canvasPanel.add(yCanvas);

   xCanvas = new XAxisCanvas(this);
   xCanvas.setBounds(0, 250, DrawGraph.XAXIS_CANVAS_WIDTH, 20);
   xCanvas.setBackground(new Color(173, 234, 234));
   canvasPanel.add(xCanvas);

   // DrawCanvas gets both axis canvases so its paint can repaint them and shift timeData.
   mainCanvas = new DrawCanvas(this, xCanvas, yCanvas);
   mainCanvas.setBounds(40, 10, DrawGraph.CANVAS_WIDTH, 240);
   mainCanvas.setBackground(Color.white);
   canvasPanel.add(mainCanvas);

   add(canvasPanel);
   // The listener is added after every canvas exists, since itemStateChanged can reach
   // ResetVariables.
   typeSelector.addItemListener(this);

   DCollector = new DataCollector();
   //
   // Start thread execution -- run() method.
   //
   starter = new Thread(this, "DrawGraph starter");
   // Index lookup and request start run on this thread, so init returns without waiting for the
   // device.
   starter.start();
}

public void run() {
IndexMapper im = new IndexMapper(devIpAddr, SnmpRead);

	// Checks every 500 ms until the mapper is ready or reports an error, with no time limit.
	while (im.infoReady != true && im.infoError != true)
		try {
			Thread.sleep (500); // Sleep for 500 msec.
                } catch (InterruptedException e) {
			e.printStackTrace();
                }
    // Device graphs use index 0 and no module/port index.
    if (graphType.equals("device")) { // device bandwidth
        ifIndex = 0;
	sModPortIndex = null;
    }
    else { // link
	// If the mapper failed, ifIndex keeps its default 0, sModPortIndex stays null, and the request
	// still starts.
	if (im.infoReady == true) {
        	ifIndex = im.mapToIfIndex(devInterface);
		sModPortIndex = im.mapToModulePortIndex(devInterface);
	} else 
		System.out.println("DrawGraph::starter-run(): " +
			"FATAL ERROR!!!  IndexMapper.infoReady is still FALSE!!!");
    }

   if(StartDataCollector() == -1) {
    	System.out.println("DrawGraph::starter-run(): " +
		    "StartDataCollector() FAILED!");
    }
    // The selector is enabled whether or not the start succeeded.
    typeSelector.setEnabled(true);
    starter.stop();
}

//Instance methods of the superclass Applet
public void start()
{
    // Back on the page: collect again what stop() cancelled
    if (CRequest != null && !CRequest.requestActive)
	ResetVariables();
}

/**
 * Stops the collector when the page is left. start later restarts collection through
 * ResetVariables if the request is no longer active.
 */
public void stop()
{
    try {
        DCollector.stop();
    }
    catch (Exception e) {
        System.out.println("DrawGraph: stop()::  DCollector.stop() threw exception " + e);
        e.printStackTrace();
    }
}

public void destroy()
{
   try {
        DCollector.destroy();
   }
   catch (Exception e) {
        System.out.println("DrawGraph: destroy()::  DCollector.destroy() threw exception " + e);
        e.printStackTrace();
   }
}

/**
 * Rebuilds everything for graphSelectorNum with the selector disabled: cancels the request, clears
 * counters and scale, refills the buffers, resets title and legend, then starts a new request.
 */
private void ResetVariables()
{
  typeSelector.setEnabled(false);
  CancelCollectorRequest();
  nNumTimeouts = 0;
  nNumSnmpErrors = 0;
  nNumSyntaxErrors = 0;
  nNumMibVarErrors = 0;
  sDataStarted = 0;
  // The new request's first return is discarded again.
  bFirstDCdata = true;
  bInitialTopVal = true;
  // The scale returns to 0.04, so the first real value larger than that becomes the high point.
  topVal = new Double(0.0400);
  highPoint = new Double(0.0400);
  timeData.removeAllElements();
  for(int i = 0; i < DrawGraph.NUM_POINTS; i++)
      timeData.addElement(new Double(0.0));
  for(int i = 0; i < DrawGraph.MAX_EXPRESSIONS; i++) {
     yData[i].removeAllElements();
     for(int j = 0; j < DrawGraph.NUM_POINTS; j++) {
         yData[i].addElement(new Double(-1.0000));
     }
  }

  // Call SetExpressions with the graphSelectorNum to set up
  // the correct expressions for the graph type requested
  SetExpressions(graphSelectorNum);
  CenterTitle();
  CenterLegend();
  lCanvas.redraw();

  if(StartDataCollector() == -1) {
       System.out.println("DrawGraph::ResetVariables(): " +
	      "StartDataCollector() FAILED!");
  }
  typeSelector.setEnabled(true);
}

// Overrides ItemListener.itemStateChanged(); called when Choice changed
public void itemStateChanged(ItemEvent ie)
{

   // getItem gives the chosen item's text, which is matched against the four selector strings.
   String sel = (String)ie.getItem();
   int mode = graphSelectorNum;

   if (sel.equals(graphSelector0))
     graphSelectorNum = LINK_UTIL_TYPE;
   else if (sel.equals(graphSelector1))
     graphSelectorNum = LINK_BYTES_TYPE;
   else if (sel.equals(graphSelector2))
     graphSelectorNum = LINK_PACKETS_TYPE;
   else if (sel.equals(graphSelector3))
     graphSelectorNum = LINK_ERRORS_TYPE;
   // Selecting again keeps the shown item in line with graphSelectorNum.
   typeSelector.select(graphSelectorNum);
   // Only a real change restarts collection; choosing the same type does nothing more.
   if (mode != graphSelectorNum) {
	ResetVariables();
   }
}
}
