/*
 * Holds pixel coordinates for drawing the board in one of two orientations: checker anchors, label
 * anchors and stacking directions for 28 slots, plus cube and dice positions and dice sizes. The
 * constructor only allocates zeroed arrays, so setOrientation must run before any value is read.
 * Each call writes every entry of every array, so switching orientation needs no reset. Slots 0 to
 * 23 are points, and the other four are bar and off slots whose indices swap with orientation.
 */
package qnext.external.services.backgammon.com;

final class BoardGeometry
  {

  /**
   * The first index is the slot, 0 to 27; the second is 0 for x and 1 for y.
   */
  int [][] checkerPos;
	int [][] cubePos;
	/**
	 * Holds +1 or -1 for each slot; for points the sign follows the row, +1 at y 15 and -1 at y
	 * 470.
	 */
	public int [] pointDirs;
	int [][] labelPos;
	int [][] dicePos;
	int [] diceSizes;
	/**
	 * In both orientations this ends as the identity mapping, so the point x coordinates land on
	 * the same indices either way.
	 */
	private int [] pointOrder;

  public BoardGeometry()
    {
		// allocate storage for geometry settings
		checkerPos = new int[28][2];
		cubePos = new int[2][2];
		pointDirs = new int[28];
		labelPos = new int[28][2];
		dicePos = new int[4][2];
		diceSizes = new int[3];
		pointOrder = new int[28];
    }

	/**
	 * True puts points 0 to 11 on the top row with bar slots 25 and 27; false puts them on the
	 * bottom row and swaps the bar, off, cube and dice slots.
	 */
	public final void setOrientation (boolean bMirror)
	/*
		Set the appropriate geometry information for board orientation
	*/
    {
    int i,oLeft,oRight,mLabel,oppLabel,mPoint,oppPoint,dir,ndir;

    if (bMirror)
    	{
    	mPoint = 15;
    	oppPoint = 470;
    	mLabel = 4;
    	oppLabel = 520;
    	// The off slot for each side is its bar index minus one, e.g. oLeft 25 gives off slot 24.
    	oLeft = 25;
    	oRight = 27;
    	dir = 1;
    	ndir = -1;
    	// setup point index pointOrder
    	for (i=0;i<28;i++) pointOrder[i] = i;
    	}
    else
    	{
    	mPoint = 470;
    	oppPoint = 15;
    	mLabel = 520;
    	oppLabel = 4;
    	oLeft = 27;
    	oRight = 25;
    	dir = -1;
    	ndir = 1;
    	// setup point index pointOrder
    	for (i=27;i>=0;i--) pointOrder[i] = i;
    	}
		// set up initial frame of reference
    if (bMirror)
      {
      cubePos[0][0] = 642;
      cubePos[1][0] = 642;
      cubePos[0][1] = 221;
      cubePos[1][1] = 272;
      }
    else
      {
			// swapped cube positions
      cubePos[0][0] = 642;
      cubePos[1][0] = 642;
      cubePos[1][1] = 221;
      cubePos[0][1] = 272;
			}
    // setup bar pos
    checkerPos[oLeft][0] = 298;
    checkerPos[oLeft][1] = 200;
    checkerPos[oRight][0] = 298;
    checkerPos[oRight][1] = 266;
    pointDirs[oLeft] = -1;
    pointDirs[oRight] = 1;
    // setup offToLeft and offToRight pos, directions
    checkerPos[oLeft-1][0] = 637;
    checkerPos[oLeft-1][1] = 503;
    checkerPos[oRight-1][0] = 637;
    checkerPos[oRight-1][1] = 16;
    pointDirs[oLeft-1] = -1;
    pointDirs[oRight-1] = 1;
    // setup Bar label position
    labelPos[oLeft][0] = 313;
    labelPos[oLeft][1] = 245;
    labelPos[oRight][0] = 313;
    labelPos[oRight][1] = 245;
    // set up full label pointer primitive
    for (i=0;i<12;i++)
    	{
      labelPos[i][1] = mLabel;
    	}
    for (i=12;i<24;i++) labelPos[i][1] = oppLabel;
    // Points 0 and 23 share x 592, and the jump from 358 to 267 between points 5 and 6 leaves room
    // for the bar. Label x runs about 15 right of checker x, e.g. 592 against 577.
    labelPos[pointOrder[23]][0] = 592;
    labelPos[pointOrder[22]][0] = 545;
    labelPos[pointOrder[21]][0] = 498;
    labelPos[pointOrder[20]][0] = 451;
    labelPos[pointOrder[19]][0] = 405;
    labelPos[pointOrder[18]][0] = 358;
    labelPos[pointOrder[17]][0] = 267;
    labelPos[pointOrder[16]][0] = 221;
    labelPos[pointOrder[15]][0] = 174;
    labelPos[pointOrder[14]][0] = 127;
    labelPos[pointOrder[13]][0] = 81;
    labelPos[pointOrder[12]][0] = 34;
    labelPos[pointOrder[11]][0] = 34;
    labelPos[pointOrder[10]][0] = 81;
    labelPos[pointOrder[9]][0] = 127;
    labelPos[pointOrder[8]][0] = 174;
    labelPos[pointOrder[7]][0] = 221;
    labelPos[pointOrder[6]][0] = 267;
    labelPos[pointOrder[5]][0] = 358;
    labelPos[pointOrder[4]][0] = 405;
    labelPos[pointOrder[3]][0] = 451;
    labelPos[pointOrder[2]][0] = 498;
    labelPos[pointOrder[1]][0] = 545;
    labelPos[pointOrder[0]][0] = 592;
    // set up off labels
    labelPos[oLeft-1][1] = 520;
    labelPos[oRight-1][1] = 4;
    labelPos[oLeft-1][0] = 656;
    labelPos[oRight-1][0] = 656;
    // set up full checker pointer primitive
    for (i=0;i<12;i++)
    	{
      checkerPos[i][1] = mPoint;
      pointDirs[i] = dir;
    	}
    for (i=12;i<24;i++)
    	{
      checkerPos[i][1] = oppPoint;
      pointDirs[i] = ndir;
    	}
    // Point i and point 23-i sit in the same column, within two pixels.
    checkerPos[pointOrder[23]][0] = 577;
    checkerPos[pointOrder[22]][0] = 530;
    checkerPos[pointOrder[21]][0] = 484;
    checkerPos[pointOrder[20]][0] = 436;
    checkerPos[pointOrder[19]][0] = 389;
    checkerPos[pointOrder[18]][0] = 344;
    checkerPos[pointOrder[17]][0] = 253;
    checkerPos[pointOrder[16]][0] = 206;
    checkerPos[pointOrder[15]][0] = 159;
    checkerPos[pointOrder[14]][0] = 113;
    checkerPos[pointOrder[13]][0] = 66;
    checkerPos[pointOrder[12]][0] = 19;
    checkerPos[pointOrder[11]][0] = 19;
    checkerPos[pointOrder[10]][0] = 66;
    checkerPos[pointOrder[9]][0] = 113;
    checkerPos[pointOrder[8]][0] = 159;
    checkerPos[pointOrder[7]][0] = 206;
    checkerPos[pointOrder[6]][0] = 253;
    checkerPos[pointOrder[5]][0] = 344;
    checkerPos[pointOrder[4]][0] = 391;
    checkerPos[pointOrder[3]][0] = 437;
    checkerPos[pointOrder[2]][0] = 484;
    checkerPos[pointOrder[1]][0] = 530;
    checkerPos[pointOrder[0]][0] = 577;
    // set up dice sizes
    diceSizes[0] = 45;
    diceSizes[1] = 36;
    diceSizes[2] = 25;
    // set up dice pos
    if (bMirror)
      {
      dicePos[0][0] = 110;
      dicePos[0][1] = 241;
      dicePos[1][0] = 165;
      dicePos[1][1] = 241;
      dicePos[3][0] = 430;
      dicePos[3][1] = 241;
      dicePos[2][0] = 485;
      dicePos[2][1] = 241;
      }
    else
      {
			// swapped dice positions
      dicePos[2][0] = 110;
      dicePos[2][1] = 241;
      dicePos[3][0] = 165;
      dicePos[3][1] = 241;
      dicePos[1][0] = 430;
      dicePos[1][1] = 241;
      dicePos[0][0] = 485;
      dicePos[0][1] = 241;
			}
    }

  } // end BoardGeometry class
