/*
 * Shows word-wrapped text inside a bordered box with a vertical scroll bar, scrolled in 25 px
 * steps. setViewSize must run before setText, because wrapping reads clipWidth and the thumb size
 * reads clipHeight; setOrigin places the box on screen. setText breaks the text into lines and
 * resets the scroll, the scroll methods move scrollPos within the content, and paintText draws the
 * lines shifted up by scrollPos together with the thumb. paintText undoes its translations before
 * returning.
 */
package com.dortavex.launcher;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ScrollableText {

    public int barWidth = 4;
    private int thumbHeight = 0;
    private int thumbY = 0;
    private int thumbColor = 0xff;
    public int margin = 1;
    private Font textFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private int textColor = 0xffffff;
    int leftPad = 1;
    private int lineSpacing = 2;
    int viewWidth = 0;
    int viewHeight = 0;
    int clipWidth = 0;
    int clipHeight = 0;
    private int scrollPos = 0;
    private int contentHeight = 0;
    private String[] lines = null;
    private int originX;
    private int originY;

    /**
     * Sizes the box, and the text area inside its border, padding and scroll bar.
     */
    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        // Example: width 100 with margin 1, leftPad 1 and barWidth 4 gives clipWidth 100 - 2 - 2 -
        // 4 = 92; height 80 gives clipHeight 76.
        clipWidth = width - 2 * margin - 2 * leftPad - barWidth;
        clipHeight = height - 2 * margin - 2 * leftPad;
    }

    public void setOrigin(int x, int y) {
        originX = x;
        originY = y;
    }

   
    public void paintText(Graphics g) {

        g.translate(originX, originY);
        g.setColor(textColor);
        g.setFont(textFont);

        // Text coordinates now start inside the border and padding; both translations are reversed
        // at the end, so the caller's origin is left as it was.
        g.translate(margin + leftPad, margin + leftPad);


        g.setClip(0, 0, clipWidth, clipHeight);
        if (lines != null) {
            for (int i = 0; i < lines.length; i++) {
                // Line i is drawn at i * (font height + lineSpacing) - scrollPos, and the clip
                // hides lines scrolled out of view.
                g.drawString(lines[i], 0, (i * (textFont.getHeight() + lineSpacing)) - scrollPos, Graphics.TOP | Graphics.LEFT);
            }
        }


        g.setClip(0, 0, viewWidth, viewHeight);
        // The thumb is drawn only when it is shorter than viewHeight - 15, so content that nearly
        // fits shows no bar. Its x is clipWidth, just right of the text area.
        if (thumbHeight < (viewHeight-15)) {
            g.setColor(thumbColor);
            g.fillRect(clipWidth, thumbY, barWidth, thumbHeight);
        }

        
        g.translate(-(margin + leftPad), -(margin + leftPad));
        g.translate(-originX, -originY);
    }

    public void scrollDown() {
        scrollBy(25);
    }

    public void scrollUp() {
        scrollBy(-25);
    }

    private void scrollBy(int numPixels) {
        scrollPos += numPixels;
        if (scrollPos < 0) {
            scrollPos = 0;
        } else if (scrollPos > contentHeight - clipHeight) {
            scrollPos = Math.max(0, contentHeight - clipHeight);
        }

       
        
        // Scales scrollPos onto the track. Example: contentHeight 300, clipHeight 76 and scrollPos
        // 224 give thumbY = 224 * 76 / 300 = 56.
        thumbY = (scrollPos * clipHeight) / contentHeight;
    }

    
    // Wraps the text into lines that fit the clip width; a "!" after a space forces a line break.
    public void setText(String text) {
        Font font = textFont;
        int width = clipWidth;
        // temp2 is the character after the current space, or "" after the last word.
        String temp2 = "";
        String next = "!";
        Vector output = new Vector();
        StringBuffer currentLine = new StringBuffer();
        int index = 0;
        int lastIndex = 0;
        index = text.indexOf(' ');
        if (index == -1) {
            index = text.length();
        }
        int w1 = 0;
        // cw is the width of the space added between words on a line.
        int cw = font.stringWidth(" ");
        while (index != -1) {
            String temp = text.substring(lastIndex, index);
            temp2 = "";
            // temp2 takes the character after the space only when at least one character follows
            // that space.
            if(index<text.length()-1){
            temp2=text.substring(index+1,index+2);
            }
            temp2.trim();

            
            int tw = font.stringWidth(temp);
            w1 += tw;
            if (currentLine.length() > 0) {
                w1 += cw;
            }

            // A line ends when adding the word would pass the width, or when the word is followed
            // by " !". In the " !" case the word is put on the current line first. A word wider
            // than the line is never split and ends up on a line of its own.
            if ((currentLine.length() > 0 && w1 > width)|| next.equalsIgnoreCase(temp2)) {
                if(next.equalsIgnoreCase(temp2)){
                if (currentLine.length() > 0) {
                    currentLine.append(' ');
                }
                currentLine.append(temp);
                }
                output.addElement(currentLine.toString());
                currentLine.setLength(0);
               if(next.equalsIgnoreCase(temp2))
               {
                
               }
               else{
                   currentLine.append(temp);
               }
                // The new line's width starts with the word carried onto it; after a "!" break
                // the word stays on the old line and the new one starts empty.
                w1 = next.equalsIgnoreCase(temp2) ? 0 : tw;
            } else {
                if (currentLine.length() > 0) {
                    currentLine.append(' ');
                }
                currentLine.append(temp);
            }

            if(index==text.length())
            {
             break;
            }

            if(next.equalsIgnoreCase(temp2)){
                // Skips both the space and the "!" marker, so the next word starts after them.
                lastIndex=index+2;

            }
            else{
            lastIndex = index+1;
            }
            index = text.indexOf(' ', lastIndex);
            if (index == -1) {
                index = text.length();
            }

          
            
      }
      if (currentLine.length() > 0) {
            output.addElement(currentLine.toString());
        }

        
        lines = new String[output.size()];
        output.copyInto(lines);

       
        // Example: 10 lines with a 12 px font give contentHeight 10 * 14 = 140; with clipHeight 76
        // the thumb is 76 * 76 / 140 = 41 px.
        contentHeight = lines.length * (lineSpacing + textFont.getHeight());

        thumbHeight = Math.min(clipHeight, (clipHeight * clipHeight) / contentHeight);

      
        thumbY = 0;

       
        scrollPos = 0;
    }
}
