import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class GameCanvas extends GameScreen
{
    static ColoredLabel[] firstMenu = {menuLabels[0], menuLabels[5], menuLabels[6], menuLabels[7], menuLabels[9]};
    static ColoredLabel[] allSpots = {menuLabels[1], menuLabels[2], menuLabels[3], menuLabels[4], menuLabels[5], menuLabels[6], menuLabels[7], menuLabels[8], menuLabels[9]};
    static ColoredLabel[] sideMenu = {menuLabels[1], menuLabels[2], menuLabels[3], menuLabels[5], menuLabels[6], menuLabels[7], menuLabels[8], menuLabels[9]};
    static ColoredLabel[] confirmMenu = {menuLabels[10], menuLabels[11], menuLabels[12], menuLabels[13]};
    static ColoredLabel[] boatMenuItems = {menuLabels[16], menuLabels[17], menuLabels[18], menuLabels[19], menuLabels[20]};
    static final short[][] buttonRects2 = new short[][]{{(short)0,(short)3,(short)18,(short)18},{(short)18,(short)3,(short)18,(short)18},{(short)36,(short)0,(short)6,(short)10},{(short)36,(short)10,(short)6,(short)10}};
    static final short[][] digitRects = new short[][]{{(short)0,(short)0,(short)7,(short)13},{(short)70,(short)0,(short)7,(short)13},{(short)78,(short)6,(short)3,(short)3},{(short)81,(short)0,(short)3,(short)13},{(short)84,(short)0,(short)22,(short)13},{(short)106,(short)0,(short)10,(short)13},{(short)116,(short)0,(short)20,(short)13}};
    static final short[][] iconRects = new short[][]{{(short)17,(short)0,(short)6,(short)6},{(short)0,(short)2,(short)9,(short)9},{(short)23,(short)3,(short)13,(short)8},{(short)18,(short)11,(short)18,(short)7},{(short)12,(short)18,(short)24,(short)9},{(short)9,(short)6,(short)9,(short)5},{(short)0,(short)11,(short)17,(short)7},{(short)12,(short)27,(short)24,(short)10}};
    static final byte[][] offsets = new byte[][]{{(byte)1,(byte)(-5),(byte)(-6)}};
    static final String[] cupNames = {"Junior Cup", "Senior Cup", "Lunker Cup", "Leading Cup", "Master Cup"};
    static final String[] lakeNames = {"East Lake", "West Lake", "South Lake", "North Lake"};
    static final String[] regionNames = {"Eastern", "Western", "Southern", "Grand Master", "Extra Stage"};
    static final String[] seasonNames = {" Spring", " Spring", " Summer", " Summer", " Summer", " Autumn", " Winter"};
    static final byte[] indexTable = new byte[]{(byte)3,(byte)4,(byte)6,(byte)8,(byte)9,(byte)0,(byte)3,(byte)5,(byte)7,(byte)8,(byte)9,(byte)0,(byte)4,(byte)5,(byte)6,(byte)7,(byte)8,(byte)0,(byte)3,(byte)4,(byte)5,(byte)6,(byte)7,(byte)8,(byte)11,(byte)11,(byte)11,(byte)11,(byte)11,(byte)11};
    static Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    static int fontHeight = font.getHeight();
    static Command[] menuCommands;
    static Command[] altCommands;
    static int[] gameState = new int[252];
    static boolean[] flags = new boolean[6];
    static int[] cellFlags = new int[224];
    static IntRingBuffer musicPlayer = new IntRingBuffer();
    static ColoredLabel[] activeFrames;
    static byte[] bufferA = new byte[50];
    static byte[] bufferB = new byte[50];
    static short[][] roundScores = new short[7][50];
    static short[] scoreValues = new short[50];
    static int[] intValues = new int[50];
    static Image[] images = new Image[18];
    static Object[] labels = new Object[5];

    void playStage() throws Exception
    {
        int i;

        int d = i = 0;
        int h = 0;
        int m = i;
        int j = i;
        int e = i;
        int l = i;

        int f, g, k=i;

        int b=gameState[218];
        int c=gameState[219];
        int n=-1;
        int redraw;

        boolean flag=false;

          if(true==flags[4])
          {
            flag=true;
            showMenu(menuCommands[6],altCommands[3],true);
          }
          else
            showMenu(menuCommands[6],altCommands[0],true);

          setMode(10);

          startFade(0xffff00,0xff0000,6);
          showLabel(labels[4],false);

          // gameState[0] of 0 means the weigh-in page is still up. Key action 1 moves on at once
          // when flags[5] is set, otherwise only when waitForChoice(5) returns 18. Key action 2
          // leaves with n=2 only if flags[4] was set on entry.
          if(0==gameState[0])
          {
            i=0;

            while(0==i)
            {
              readInput();

              switch(keyAction)
              {
                case 1:
                  if(true==flags[5])
                  {
                    gameState[0]=1;

                    i=1;
                  }
                  else if(18==(g=waitForChoice(5)))
                  {
                    clearInput();

                    flags[4]=false;
                    gameState[0]=1;

                    i=1;
                  }

                  break;
                case 2:
                  if(true==flag)
                  {
                    n=2;

                    i=1;
                  }

                  break;
              }

              drawFrame(d,k,m,e);
              updateInput();

              d=k=0;
            }

          }

          if(0!=gameState[0])
          {
             // Clear the marked cells before the results are tallied.
             for(i=223;0<=i;i--)
             {
                 // The whole cell is zeroed, not just bit 0x80.
                 if(0!=(cellFlags[i]&0x80))
                    cellFlags[i]=0;
             }

            // Results are kept per round at gameState[121+b*6+c], six slots per region.
            g=b*6+c;

            // A round that was already played: take its old result back out of the totals.
            if(c<=gameState[101+b])
            {
               rollScore(b,c,gameState[121+g]);

               for(i=49;0<=i;i--)
               {
                 intValues[i]-=(int)scoreValues[i];
                 // Rank points follow position in bufferA: position i earns 50-i. So first place
                 // gets 50 and the last of the 50 entries gets 1.
                 roundScores[0][bufferA[i]]-=(short)(50-i);
               }
            }

            // Low 16 bits hold the catch total, bits 16-23 the points earned.
            gameState[121+g]=((gameState[190]+gameState[191])+gameState[192])&0xffff;

            m=rollScore(b,c,gameState[121+g]);

            // The points, 50-m, are masked to 8 bits and kept in bits 16-23. The catch total below
            // them was masked to 16 bits, so the two fields cannot overlap.
            gameState[121+g]|=((50-m)&0xff)<<16;

            for(i=49;0<=i;i--)
            {
                intValues[i]+=(int)scoreValues[i];
                roundScores[c+1][bufferA[i]]=(short)(50-i);
                roundScores[0][bufferA[i]]+=(short)(50-i);
            }

            e=sortRanking();

            gameState[111+b]=e+1;

            // Entry 0 of every per-competitor array is the player, so this stores the player's
            // total rank points.
            gameState[106+b]=(int)roundScores[0][0];

            // This is the last round index of the region: 4 for regions 0-2, 5 for region 3 and 0
            // otherwise. Only before the last round is the second command offered (d=1), which
            // lets key action 2 leave with n=1.
            i=b<=2?4:(b==3?5:0);

            d=0;

            if(i==c)
              showMenu(menuCommands[5],altCommands[0]);
            else
            {
              showMenu(menuCommands[5],altCommands[6]);

              d=1;
            }

            // j is the top row of the four-row ranking view. It is kept in 0..46 so rows j..j+3
            // stay inside the 50 entries.
            j=m-1;

            if(j<0)
              j=0;

            if(46<j)
              j=46;

            // h is the top row of the two-row total view, kept in 0..48 for the same reason.
            h=e-1;

            if(h<0)
              h=0;

            if(48<h)
              h=48;

            k=b;

            // A region 0-2 counts as cleared when its last round (4) is finished or its bit in
            // gameState[251] is already set. The bit is then set for good. The next region opens
            // only when the stored rank is 5 or less and gameState[215] is still 0. Otherwise the
            // cup ends with n=1.
            if((b<3&&4==c)||(b<3&&(gameState[251]&(1<<b))>0))
            {
              gameState[251]|=(1<<b);

              if(gameState[111+b]<=5&&0==gameState[215])
              {
                gameState[215]=1;

                b=3;

                c=0;

                l=6;
              }
              else
              {
                flags[4]=false;

                n=1;
              }
            }
            else if((b==3&&(5==c||(gameState[251]&(1<<b))>0)))
            {
              gameState[251]|=(1<<b);

              if(gameState[111+b]<=3&&1==gameState[215])
              {
                gameState[215]=2;

                b=4;

                c=0;

                l=7;
              }
              else
              {
                flags[4]=false;

                n=1;
              }
            }
            else if(4==b)
            {
              flags[4]=false;

              n=1;
            }
            else
            {
              // The progress counter for the region grows only when its furthest round is played,
              // so replaying an earlier round does not move it. c then moves on to the next round.
              if(c==gameState[101+b])
                gameState[101+b]++;

              if(c<=gameState[101+b])
                c++;
            }

            // The result is saved before the player leaves this screen.
            saveGame();

            redraw=1;

            g=0;

            while(0==g)
            {
              readInput();

                switch(keyAction)
                {
                    case 1:
                      // n is still -1 only when the cup goes on. Confirming then shows any unlock
                      // dialog (l), loads the next stage and queues 1 and 2 in musicPlayer. Key
                      // action 1 always leaves the loop.
                      if(-1==n)
                      {
                        if(0!=l)
                        {
                          waitForChoice(l);

                          clearInput();
                        }

                        // Moving to a new region starts the standings afresh. All 50 entries of
                        // every ranking array are zeroed before recomputeScores rebuilds them.
                        if(k!=b)
                        {
                          for(i=49;0<=i;i--)
                          {
                            bufferA[i]=(byte)0;
                            bufferB[i]=(byte)0;
                            scoreValues[i]=(short)0;
                            intValues[i]=0;

                              for(f=6;0<=f;f--)
                                  roundScores[f][i]=(short)0;
                          }

                          recomputeScores(b, c);
                        }

                        setStage(b,c);

                        musicPlayer.clear();
                        musicPlayer.push(1);
                        musicPlayer.push(2);

                        activeFrames=firstMenu;

                        n=6;

                        flags[4]=false;
                      }

                      g=1;

                      break;
                    case 2:
                      if(1==d)
                      {
                        n=1;

                        musicPlayer.clear();

                        g=1;
                      }

                      break;
                    case 3:
                    case 4:
                      // Switching between round and total ranking is not offered when the stage
                      // began in region 4. gameState[2] is kept one above gameState[0] as it flips
                      // between 1 and 2.
                      if(4!=k)
                      {
                        gameState[0]=(1==gameState[0]?2:1);
                        gameState[2]=(2==gameState[2]?3:2);
                      }

                      redraw=1;

                      break;
                    default:
                      switch(keyCode)
                      {
                        case 5:
                          if(1==gameState[0])
                          {
                            if(0<j)
                              j--;
                          }
                          else if(2==gameState[0])
                          {
                            if(0<h)
                              h--;
                          }

                          redraw=1;

                          break;
                        case 6:
                          if(1==gameState[0])
                          {
                            if(j<46)
                              j++;
                          }
                          else if(2==gameState[0])
                          {
                            if(h<48)
                              h++;
                          }

                          redraw=1;

                          break;
                      }
                    }

                    if(0==g)
                    {
                      if(1==gameState[0])
                        drawFrame(redraw,j,m,k);
                      else if(2==gameState[0])
                        drawFrame(redraw,h,e,k);
                      else
                        drawFrame(redraw,0,0,0);
                    }

                    stepFade();
                    updateInput();

                    redraw=0;
                  }
              }

              // The next region and round are written back only here, after saveGame has already
              // run.
              gameState[218]=b;
              gameState[219]=c;

              setNextState(n);
            }

            /**
             * Paints the weigh-in, round ranking or total ranking page for gameState[2] of 1, 2 or
             * 3. A non-zero i repaints the body, off is the first row shown, and c is shown as
             * "Rank c+1". s picks how many round columns are drawn and is passed on to the arrows.
             */
            void paintResults(Graphics gc,int i,int off,int c,int s)
            {
                int x=0;
                int h=fontHeight*2+2;
                int w=getScreenHeight()-h-(fontHeight+2);
                int ex=getScreenWidth()-8;
                int sy=h+scale(w,250);
                int sh=scale(w,650);

                // Height of the scroll bar thumb.
                int ey = (sh * 3) / 50;

                // gameState[2] of 0 means the header is not drawn yet. It is drawn once, and then
                // the body is forced to repaint.
                if(0==gameState[2])
                {
                    int c1=mix(0xe00000,0x202020);
                    int c2=blend(0xe00000,0x303030);

                    drawPanel(gc,0,0,getScreenWidth(),h,c1,c2,0);

                    gc.setColor(c1);
                    gc.drawLine(0,h,getScreenWidth(),h);

                    switch(gameState[218])
                    {
                        case 0:
                        case 1:
                        case 2:
                        drawTextColored(gc,regionNames[gameState[218]],1,0xffffff,0);
                        drawTextColored(gc,cupNames[gameState[219]],2+fontHeight,0xffffff,0);

                            break;
                    case 3:
                        drawTextColored(gc,"Grand Master",1,0xffffff,0);
                        // Regions 3 and 4 name the lake from gameState[216]. Region 4 always uses
                        // the last season name.
                        drawTextColored(gc,lakeNames[gameState[216]]+seasonNames[gameState[219]],2+fontHeight,0xffffff,0);

                            break;
                    case 4:
                        drawTextColored(gc,"Extra Stage",1,0xffffff,0);
                        drawTextColored(gc,lakeNames[gameState[216]]+seasonNames[6],2+fontHeight,0xffffff,0);

                            break;
                    }

                    i=1;

                    gameState[2]=gameState[0]+1;
                }

                if(0!=i)
                {
                    int j=0;

                    gameState[2]=gameState[0]+1;

                    gc.setColor(0);
                    gc.fillRect(0,h+1,getScreenWidth(),getScreenHeight()-(h+1));

                    switch(gameState[2])
                    {
                        case 1:

                                gc.setFont(font);

                                drawText(gc,"Weigh-in",h+4,0xffffff);

                                int v=gameState[187];
                                int g=gameState[190];
                                // Each catch packs its species in the high byte and t in the low
                                // byte of gameState[193..195].
                                int species=(gameState[193]&0xff00)>>8;
                                int t=(gameState[193]&0x00ff);

                                        // j adds up the points of the three catches for the TOTAL
                                        // line. This is the same sum stored as the round result.
                                        j+=g;

                                    drawStatusBar(gc,h+scale(w,300),1,v,g,t);

                                if(0<v)
                                {
                                    String kind;

                                    if(0==species)
                                    {
                                        // A bass with v of 500 or more is shown as a lunker. Only
                                        // the first catch gets a species label.
                                        if(500<=v)
                                            kind="LUNKER BASS";
                                        else
                                            kind="BASS";
                                    }
                                    else if(1==species)
                                        kind="SNAKE HEAD";
                                    else if(2==species)
                                        kind="BLUE GILL";
                                    else
                                        kind="BARRAMUNDI";

                                        drawTextColored(gc,"("+kind+")",h+scale(w,400),0xffffff,0x808080);
                                }

                                    v=gameState[188];
                                    g=gameState[191];
                                    species=(gameState[194]&0xff00)>>8;
                                    t=(gameState[194]&0x00ff);

                                        j+=g;

                                    drawStatusBar(gc,h+scale(w,680),2,v,g,t);

                                    v=gameState[189];
                                    g=gameState[192];
                                    species=(gameState[195]&0xff00)>>8;
                                    t=(gameState[195]&0x00ff);

                                        j+=g;

                                    drawStatusBar(gc,h+scale(w,880),3,v,g,t);

                                gc.setClip(0,0,getScreenWidth(),getScreenHeight());
                                gc.setColor(0xffffff);
                                gc.drawLine(2,getScreenHeight()-(fontHeight+4),getScreenWidth()-4,getScreenHeight()-(fontHeight+4));

                                drawTextStatic(gc,"TOTAL",4,getScreenHeight()-fontHeight+1,0xffffff,0);

                                drawCount(gc,j,scale(getScreenWidth(),800),getScreenHeight()-(digitRects[5][3]>>1)-4);

                                int sw=scale(getScreenWidth(),950)-(digitRects[5][2]>>1);
                                int sh2=getScreenHeight()-digitRects[5][3]-4;

                                gc.setClip(sw,sh2,digitRects[5][2],digitRects[5][3]);
                                gc.drawImage(images[8],sw-digitRects[5][0],sh2-digitRects[5][1],Graphics.TOP|Graphics.LEFT);

                            break;
                        case 2:

                                gc.setFont(font);

                                drawText(gc,"Ranking",h+4,0xffffff);

                                j=0;

                                do
                                {
                                    int dx=h+scale(w,300+180*j);

                                    drawCount(gc,off+j+1,scale(getScreenWidth(),100),dx);

                                    int m=bufferA[off+j];

                                    gc.setClip(0,0,getScreenWidth(),getScreenHeight());
                                    gc.setColor(0xffffff);
                                    gc.drawString(0==m?"YOU":rivalNames[m-1],scale(getScreenWidth(),250),dx-(fontHeight>>1),Graphics.TOP|Graphics.HCENTER);

                                    drawCount(gc,scoreValues[bufferA[off+j]]<100000?(int)scoreValues[bufferA[off+j]]:99999,scale(getScreenWidth(),480),dx);

                                    int sx2=scale(getScreenWidth(),650)-(digitRects[5][2]>>1);
                                    int sy2=dx;

                                    gc.setClip(sx2-(digitRects[5][2]>>1),sy2-(digitRects[5][3]>>1),digitRects[5][2],digitRects[5][3]);
                                    gc.drawImage(images[8],sx2-digitRects[5][0]-(digitRects[5][2]>>1),sy2-digitRects[5][1]-(digitRects[5][3]>>1),Graphics.TOP|Graphics.LEFT);

                                    // Row p earns 50-p points, the same rule used when the round
                                    // was scored.
                                    drawCount(gc,50-(off+j),scale(getScreenWidth(),720),dx);

                                    sx2=scale(getScreenWidth(),900)-(digitRects[6][2]>>1);
                                    sy2=dx;

                                    gc.setClip(sx2-(digitRects[6][2]>>1),sy2-(digitRects[6][3]>>1),digitRects[6][2],digitRects[6][3]);
                                    gc.drawImage(images[8],sx2-digitRects[6][0]-(digitRects[6][2]>>1),sy2-digitRects[6][1]-(digitRects[6][3]>>1),Graphics.TOP|Graphics.LEFT);
                                }
                                while(4>(++j));

                                // The thumb travels sh-ey pixels as off runs from 0 to 46. With
                                // sh=100, ey is 6, and off=23 puts the thumb 47 pixels below sy.
                                int syl=sy+((sh-ey)*off)/46;

                                gc.setClip(0,0,getScreenWidth(),getScreenHeight());
                                gc.setColor(0);
                                gc.fillRect(ex-2,sy-2,8,sh+4);
                                gc.setColor(0xffffff);
                                gc.drawRect(ex-1,sy-1,6,sh+2);
                                gc.fillRect(ex+1,syl+1,3,ey-1);

                                gc.setColor(0xffffff);
                                gc.drawLine(4,getScreenHeight()-(fontHeight+2),getScreenWidth()-4,getScreenHeight()-(fontHeight+2));

                                gc.setColor(0xffffff);
                                gc.drawString("Rank "+(c+1),getScreenWidth()-4,getScreenHeight()-1,Graphics.BOTTOM|Graphics.RIGHT);

                            break;
                        case 3:

                                gc.setFont(font);

                                drawText(gc,"Total Ranking",h+4,0xffffff);

                                j=0;

                                do
                                {
                                    int dx=h+scale(w,300+360*j);

                                    drawCount(gc,off+j+1,scale(getScreenWidth(),100),dx);

                                    int m=bufferB[off+j];

                                    gc.setClip(0,0,getScreenWidth(),getScreenHeight());
                                    gc.setColor(0xffffff);
                                    gc.drawString(0==m?"YOU":rivalNames[m-1],scale(getScreenWidth(),250),dx-(fontHeight>>1),Graphics.TOP|Graphics.HCENTER);

                                    drawCount(gc,intValues[bufferB[off+j]]<100000?intValues[bufferB[off+j]]:99999,scale(getScreenWidth(),480),dx);

                                    int sx2=scale(getScreenWidth(),650)-(digitRects[5][2]>>1);
                                    int sy2=dx;

                                    gc.setClip(sx2-(digitRects[5][2]>>1),sy2-(digitRects[5][3]>>1),digitRects[5][2],digitRects[5][3]);
                                    gc.drawImage(images[8],sx2-digitRects[5][0]-(digitRects[5][2]>>1),sy2-digitRects[5][1]-(digitRects[5][3]>>1),Graphics.TOP|Graphics.LEFT);

                                    // Total rank points are capped at 999 to fit the digit field.
                                    drawCount(gc,roundScores[0][bufferB[off+j]]<1000?(int)roundScores[0][bufferB[off+j]]:999,scale(getScreenWidth(),720),dx);

                                    sx2=scale(getScreenWidth(),900)-(digitRects[6][2]>>1);
                                    sy2=dx;

                                    gc.setClip(sx2-(digitRects[6][2]>>1),sy2-(digitRects[6][3]>>1),digitRects[6][2],digitRects[6][3]);
                                    gc.drawImage(images[8],sx2-digitRects[6][0]-(digitRects[6][2]>>1),sy2-digitRects[6][1]-(digitRects[6][3]>>1),Graphics.TOP|Graphics.LEFT);

                                    // Per-round points, separated by a small divider image.
                                    int dx2=scale(getScreenWidth(),170);
                                    int dy2=dx+scale(w,180);
                                    int dxi=0;

                                    // Six round columns are drawn when s is 3, five otherwise. A
                                    // divider is drawn before every column but the first.
                                    do
                                    {
                                        if(0<dxi)
                                        {
                                            sx2=dx2-(digitRects[1][2]>>1);
                                            sy2=dy2-(digitRects[1][3]>>1);

                                            gc.setClip(sx2,sy2,digitRects[1][2],digitRects[1][3]);
                                            gc.drawImage(images[8],sx2-digitRects[1][0],sy2-digitRects[1][1],Graphics.TOP|Graphics.LEFT);

                                            dx2+=scale(getScreenWidth(),70);
                                        }

                                        drawCount(gc,roundScores[dxi+1][bufferB[off+j]],dx2,dy2);

                                        dx2+=scale(getScreenWidth(),70);
                                    }
                                    while(((3==s?6:5))>(++dxi));
                                }
                                while(2>(++j));

                                // The total view has only two rows, so off runs to 48 here.
                                syl=sy+((sh-ey)*off)/48;

                                gc.setClip(0,0,getScreenWidth(),getScreenHeight());
                                gc.setColor(0);
                                gc.fillRect(ex-2,sy-2,8,sh+4);
                                gc.setColor(0xffffff);
                                gc.drawRect(ex-1,sy-1,6,sh+2);
                                gc.fillRect(ex+1,syl+1,3,ey-1);

                                gc.setColor(0xffffff);
                                gc.drawLine(4,getScreenHeight()-(fontHeight+2),getScreenWidth()-4,getScreenHeight()-(fontHeight+2));

                                gc.setColor(0xffffff);
                                gc.drawString("Rank "+(c+1),getScreenWidth()-4,getScreenHeight()-1,Graphics.BOTTOM|Graphics.RIGHT);

                            break;
                    }
                }

                // Highlight the player's own row and draw the page arrows.
                switch(gameState[2])
                {
                    case 2:

                            int zh=0;

                            do
                            {
                                // The player's row is the one whose id is 0. It gets a double
                                // outline in the colour held in gameState[250].
                                if(0==bufferA[off+zh])
                                {
                                    int dx=h+scale(w,300+180*zh);

                                    gc.setColor(gameState[250]);
                                    gc.drawRect(1,(dx-(fontHeight>>1)-1),getScreenWidth()-14,fontHeight+2);
                                    gc.drawRect(2,(dx-(fontHeight>>1)-2),getScreenWidth()-16,fontHeight+4);
                                }

                            }
                            while(4>(++zh));

                            // Subtraction binds tighter than the shift, so this is (fontHeight -
                            // arrow height) / 2. For example, a 14-pixel font and the 10-pixel
                            // arrow give an offset of 2.
                            int sy2=h+4+(fontHeight-buttonRects2[2][3]>>1);

                            drawLeftArrow(gc,scale(getScreenWidth()>>1,750),sy2,4!=s,0);
                            drawRightArrow(gc,scale(getScreenWidth()>>1,750),sy2,4!=s,0);

                        break;
                    case 3:

                            int sh2=scale(w,340);

                            zh=0;

                            do
                            {
                                if(0==bufferB[off+zh])
                                {
                                    int dx=h+scale(w,380+360*zh);

                                    gc.setColor(gameState[250]);
                                    gc.drawRect(1,(dx-(sh2>>1)-1),getScreenWidth()-14,sh2+2);
                                    gc.drawRect(2,(dx-(sh2>>1)-2),getScreenWidth()-16,sh2+4);
                                }

                            }
                            while(2>(++zh));

                            sy2=h+4+(fontHeight-buttonRects2[2][3]>>1);

                            drawLeftArrow(gc,scale(getScreenWidth()>>1,750),sy2,4!=s,0);
                            drawRightArrow(gc,scale(getScreenWidth()>>1,750),sy2,4!=s,0);

                            break;
                    }

                }
        }
