package qnext.external.services.backgammon.brane;

import qnext.external.services.backgammon.Ind;

/**
 * Move and position analysis over analyzer.board. Indices 0 to 23 are board points, 24 is White's
 * off point, 25 White's bar, 26 Black's off point and 27 Black's bar. Color 0 is White, which
 * moves toward higher indices with home 18 to 23. Color 1 is Black, which moves toward lower
 * indices with home 0 to 5.
 */
public class AnalyzerNarde {

	private BitBoardAnalyzer analyzer;

	public AnalyzerNarde(BitBoardAnalyzer analyzer) {
		this.analyzer = analyzer;
	}

	/**
	 * Based on the color, analyze if all the stone are at home.
	 * 
	 * @param bWhite  If color is white or not
	 * @return  True if all the stone of the given color are at home else false.
	 */
	public boolean isAllStoneAtHome(boolean bWhite) {
		// White is home when its bar is empty and no white stone is on 0 to 17. Black is home when
		// its bar is empty and no black stone is on 6 to 23.
		if (bWhite) {
			if (analyzer.board.bPoint[25].stoneCount != 0)
				return false;
			for (byte i = 0 ; i < 18 ; i++)
				if ((analyzer.board.bPoint[i].stoneCount != 0) && (analyzer.board.bPoint[i].color == 0))
					return false;
		} else { // Black
			if (analyzer.board.bPoint[27].stoneCount != 0)
				return false;
			for (byte i = 6 ; i < 24 ; i++)
				if ((analyzer.board.bPoint[i].stoneCount != 0) && (analyzer.board.bPoint[i].color == 1))
					return false;
		}
		return true;
	}

	/**
	 * Look for the no of white pieces which can be move according to the dice Points.
	 * If the no of pieces which can be move is greater than zero then it mark that piece
	 * in bSourcePly[] as playable.
	 * 
	 * @return  No of pieces which can be move
	 */
	public int setWhiteSourcePlay() {
		// Marks playable sources in bSourcePly without clearing earlier marks. The count rises
		// once per point and usable die, so one point can be counted several times.
		int nSourceCount = 0;
	
		boolean bAllWhiteStonesAtHome = isAllStoneAtHome(true);
	    // With stones on the bar only the bar may move. If any unused die enters, the bar is
	    // marked and the bar's stone count is returned; otherwise 0 is returned.
	    if (analyzer.board.bPoint[25].stoneCount > 0) {   		// White stones on the bar
	        for (byte i = 0; i < 4; i++) {
	            if (!analyzer.board.diceMove.isDiceUsed(i)) {
	                // Entry landing is die - 1, e.g. a 6 enters on point 5.
	                byte nDestinationPoint = (byte) (analyzer.board.diceMove.dicePoints[i] - 1);
	                if (analyzer.board.bPoint[nDestinationPoint].isWhiteDestinationOkNarde()) {
	                    analyzer.bSourcePly[25] = true; // Bar
	                    return analyzer.board.bPoint[25].stoneCount;
	                }
	            }
	        }
	        return 0;
	    }
	
	    for (byte i = 0; i < 24; i++) {
	        if (analyzer.board.bPoint[i].stoneCount != 0) {
	            if (analyzer.board.bPoint[i].color != 1) {    
	                for (byte j = 0; j < 4; j++) {
	                    if (!analyzer.board.diceMove.isDiceUsed(j)) {
	                    	byte nDestinationPoint = (byte) (i + analyzer.board.diceMove.dicePoints[j]);
	                        // With all stones home, a landing of exactly 24 is checked as a normal
	                        // destination; an overshoot needs a clear bear-off path.
	                        if (bAllWhiteStonesAtHome) {
	                            if (nDestinationPoint <= 24) {
	                                if (analyzer.board.bPoint[nDestinationPoint].isWhiteDestinationOkNarde()) {
	                                    analyzer.bSourcePly[i] = true;
	                                    nSourceCount++;
	                                }
	                            } else if (isBearOffPathClear(i, true)) {        // White Bearing-off check
	                                analyzer.bSourcePly[i] = true;
	                                nSourceCount++;
	                            }
	                        } else if (nDestinationPoint <= 23) {
	                            if (analyzer.board.bPoint[nDestinationPoint].isWhiteDestinationOkNarde()) {
	                                analyzer.bSourcePly[i] = true;
	                                nSourceCount++;
	                            }
	                        }
	                    }
	                }
	            }
	        }
	    }
	
	    return nSourceCount;
	}

	/**
	 * True when no stone of the moving color stands on a home point farther from the off point
	 * than nStartingPoint. White checks 18 up to the start and Black checks 5 down to it. This
	 * gates bearing off with a die larger than the exact distance.
	 */
	private boolean isBearOffPathClear(byte nStartingPoint, boolean bWhite) {
	    if (bWhite) {
	        for (byte j = 18; j < nStartingPoint; j++)
	            if (analyzer.board.bPoint[j].color == 0)
	                return false;
	    } else {
	        for (byte j = 5; j > nStartingPoint; j--)
	            if (analyzer.board.bPoint[j].color == 1)
	                return false;
	    }
	
	    return true;
	}

	/**
	 * Look for the no of black pieces which can be move according to the dice Points.
	 * If the no of pieces which can be move is greater than zero then it mark that piece
	 * in bSourcePly[] as playable.
	 *  
	 * @return  No of pieces  which can be move
	 */
	public int setBlackSourcePlay() {
		int nSourceCount = 0;
	
		boolean bAllBlackStonesAtHome = isAllStoneAtHome(false);
		if (analyzer.board.bPoint[27].stoneCount > 0) {   // Black stones on the bar
			for (byte i = 0; i < 4; i++) {
				if (!analyzer.board.diceMove.isDiceUsed(i)) {
					// Black enters at 24 - die, e.g. a 6 lands on point 18.
					byte nDestinationPoint = (byte) (24 - analyzer.board.diceMove.dicePoints[i]);
					if (analyzer.board.bPoint[nDestinationPoint].isBlackDestinationOkNarde()) {
						analyzer.bSourcePly[27] = true; // Bar
						return analyzer.board.bPoint[27].stoneCount;
					}
				}
			}
			return 0;
		}
	
		for (byte i = 0; i < 24; i++) {
			if (analyzer.board.bPoint[i].stoneCount != 0) {
				if (analyzer.board.bPoint[i].color != 0) {
					for (byte j = 0; j < 4; j++) {
						if (!analyzer.board.diceMove.isDiceUsed(j)) {
							byte nDestinationPoint = (byte) (i - analyzer.board.diceMove.dicePoints[j]);
							if (bAllBlackStonesAtHome) {
								// Exactly -1 is a bear-off with no further check; below -1 needs a
								// clear path.
								if (nDestinationPoint == -1) { // Off
									analyzer.bSourcePly[i] = true;
									nSourceCount++;
								} else if (nDestinationPoint > -1) {
									if (analyzer.board.bPoint[nDestinationPoint].isBlackDestinationOkNarde()) {
										analyzer.bSourcePly[i] = true;
										nSourceCount++;
									}
								} else if (isBearOffPathClear(i, false)) { // Black Bearing off path check
									analyzer.bSourcePly[i] = true;
									nSourceCount++;
								}
							} else if (nDestinationPoint >= 0) {
								if (analyzer.board.bPoint[nDestinationPoint].isBlackDestinationOkNarde()) {
									analyzer.bSourcePly[i] = true;
									nSourceCount++;
								}
							}
						}
					}
				}
			}
		}
	
		return nSourceCount;
	}

	/**
	 * Function calculates the no of moves for selected white piece.
	 * At max there can be four moves according two dice Points -
	 * 1. nNoOfDie1 move
	 * 2. nNoOfDie2 move 
	 * 3. nNoOfDie1 + nNoOfDie2 move
	 * 4. player has thrown doublet
	 *  
	 * @param nSrcPoint	Source point
	 * @return No of Plies
	 */
	public int setWhiteDestinationPlies(byte nSrcPoint) {
	    // Marks landings in bDestinationPly without clearing earlier marks and returns how many
	    // totals produced a mark.
	    int nNoOfPlies = 0;  // No Of Computed Plies
		boolean bAllWhiteStonesAtHome = isAllStoneAtHome(true);
	    if (analyzer.board.bPoint[25].stoneCount > 0) {   // Stones on the bar
	        // While White has stones on its bar, only the bar may be a source.
	        if (nSrcPoint != 25) {  // src is not the bar
	            return 0;
	        }
	    }
	
		// Point 24 is White's off point and has no moves.
		if (nSrcPoint == 24) {
			return 0;
		}
	
	    fillDestinationPips( nSrcPoint,  true, bAllWhiteStonesAtHome);
	
	    for (byte i = 0; i < 4; ++i) {
			if ( analyzer.destinationPips[i] >= 0) {
				byte nMoveTo = 0;
				if ( nSrcPoint == 25) {
					nMoveTo = (byte) (( analyzer.destinationPips[i] - 1));   // entering from the bar
				} else {
					nMoveTo = (byte) (nSrcPoint + analyzer.destinationPips[i]);
				}

				// An exact bear-off marks index 24 at once; an overshoot needs a clear path from
				// this source.
				if (bAllWhiteStonesAtHome && (nMoveTo == 24)) { //  24   Off
					analyzer.bDestinationPly[24] = true;
					nNoOfPlies++;
				}else if (bAllWhiteStonesAtHome && (nMoveTo > 24)) { // 24 Off
					if (isBearOffPathClear(nSrcPoint,true)) { // White Bearing-off path check
						analyzer.bDestinationPly[24] = true;
						nNoOfPlies++;
					}
				} else if (nMoveTo <= 23) {
					if (analyzer.board.bPoint[nMoveTo].isWhiteDestinationOkNarde()) {
						analyzer.bDestinationPly[nMoveTo] = true;
						nNoOfPlies++;
					}
				}
			}
		}
	
		return nNoOfPlies;
	}

	/**
	 * Function calculates the no of moves for selected black piece.
	 * At max there can be four moves according two dice Points -
	 * 1. nNoOfDie1 move
	 * 2. nNoOfDie2 move
	 * 3. nNoOfDie1 + nNoOfDie2 move
	 * 4. player has thrown doublet
	 *   
	 * @param nSrcPoint	Source point
	 * @return No of Plies
	 */
	public int setBlackDestinationPlies(byte nSrcPoint) {
		int nNoOfPlies = 0;  // No Of Computed Plies
		boolean bAllBlackStonesAtHome = isAllStoneAtHome(false);
	
		if (analyzer.board.bPoint[27].stoneCount > 0) {   // Stones on the bar
			if (nSrcPoint != 27) {  // src is not the bar
				return 0;
			}
		}
	
		if (nSrcPoint == 26) {
			return 0;
		}
	
		fillDestinationPips(nSrcPoint,  false, bAllBlackStonesAtHome) ;
	
		for (byte i = 0; i < 4; ++i) {
			if ( analyzer.destinationPips[i] >= 0) {
				byte nMoveTo = 0;
				if ( nSrcPoint == 27 ) {
	                // Black's entry landing is 24 - total; an exact -1 or an overshoot marks index
	                // 26.
	                nMoveTo = (byte) (24 -  analyzer.destinationPips[i]);  // entering from the bar
				} else {
					nMoveTo = (byte) (nSrcPoint - analyzer.destinationPips[i]);
				}
	
				if (bAllBlackStonesAtHome && (nMoveTo == -1)) { // -1   Off
					analyzer.bDestinationPly[26 ] = true;
					nNoOfPlies++;
				} else  if (bAllBlackStonesAtHome && (nMoveTo < -1)) { // -1 Off
					if (isBearOffPathClear(nSrcPoint, false)) { // Black Bearing-off path check
						analyzer.bDestinationPly[26 ] = true;
						nNoOfPlies++;
					}
				} else if (nMoveTo >= 0) {
					if (analyzer.board.bPoint[nMoveTo].isBlackDestinationOkNarde()) {
						analyzer.bDestinationPly[nMoveTo] = true;
						nNoOfPlies++;
					}
				}
			}
		}
	
		return nNoOfPlies;
	}

	/**
	 * Calculate all the available pips to move.
	 * 
	 * @param nSrcPoint
	 * @param bWhite: If color is white or not
	 * @param bAllStonesAtHome: If all the pieces are at home
	 */
	private void fillDestinationPips(byte nSrcPoint, boolean bWhite, boolean bAllStonesAtHome) {
	    int nArraySize = 0;
	    byte nPip = 0;
	
	    // -1 marks an empty slot; callers skip negative entries.
	    for (byte i = 0; i < 4; i++) { // Prepare a clean table
			analyzer.destinationPips[i] = -1;
		}

	    // For a black source in a single-player game, every unused die is listed on its own, with
	    // no combined totals and no legality filtering here.
	    if( !bWhite && analyzer.layout.game.bSinglePlayer) {
	    	for (byte i = 0; i < 4; i++) {
	            if (!analyzer.board.diceMove.isDiceUsed(i) ) {
	                analyzer.destinationPips[nArraySize] = analyzer.board.diceMove.dicePoints[i];
	                nArraySize++;
	            }
	        }
	    	return;
	    }

	    // Doublet: pips accumulate over the unused dice, e.g. a 3-3 gives 3, 6, 9, 12. Listing
	    // stops at the first total whose landing fails isPipMoveLegal, so a later total is never
	    // offered past a blocked intermediate landing. With all stones home, totals after the
	    // first also need isBearOffAllowed to return true.
	    if (analyzer.board.diceMove.dicePoints[0] == analyzer.board.diceMove.dicePoints[1]) {         // Doublet
	
	        for (byte i = 0; i < 4; i++) {
	            if (!analyzer.board.diceMove.isDiceUsed(i)) {
	                nPip += analyzer.board.diceMove.dicePoints[i];
	                if (!isPipMoveLegal(nSrcPoint, nPip, bWhite, bAllStonesAtHome)) {
	                    break;
	                }
	                if( nArraySize > 0 && bAllStonesAtHome) {
	                	if( !isBearOffAllowed(bWhite, nSrcPoint, analyzer.board.diceMove.dicePoints[i], nPip)) {
	                		break;
	                	}
	                }
	                analyzer.destinationPips[nArraySize] = nPip;
	                nArraySize++;
	                // When analyzer.isMoreStoneOnBar is true for this source, only the first total
	                // is listed.
	                if (analyzer.isMoreStoneOnBar(nSrcPoint)) {
	                    break;
	                }
	            }
	        }
	
	    } else {                    // Not double
	
	        // Two different dice: each unused die is listed, and the sum is written to slot 2
	        // without advancing nArraySize. E.g. dice 5 and 3 give 5, 3, 8.
	        for (byte i = 0; i < 4; i++) {
	            if (!analyzer.board.diceMove.isDiceUsed(i)) {
	                analyzer.destinationPips[nArraySize] = analyzer.board.diceMove.dicePoints[i];
	                nArraySize++;
	                if ((nArraySize == 2) && analyzer.isMoreStoneOnBar(nSrcPoint)) {
	                    break;
	                }
	                if( nArraySize == 2) {
	                	byte nTotal = (byte) (analyzer.destinationPips[0]+analyzer.destinationPips[1]);
		                // With all stones home the sum is dropped unless isBearOffAllowed passes
		                // for at least one of the two dice.
		                if( bAllStonesAtHome) {
			                if( !(isBearOffAllowed( bWhite, nSrcPoint,analyzer.board.diceMove.dicePoints[0], nTotal) ||
			                		isBearOffAllowed( bWhite, nSrcPoint,analyzer.board.diceMove.dicePoints[1], nTotal))) {
			                	break;
			                }
		                }
	                	// The sum is listed only if at least one single-die landing is open and
	                	// the total's own landing passes isPipMoveLegal.
	                	if (!(isPointBlocked( nSrcPoint, analyzer.destinationPips[0], bWhite) &&
	                			isPointBlocked( nSrcPoint, analyzer.destinationPips[1], bWhite))) { 	// sum of dice is valid only if  a part of it is valid
		                	if( isPipMoveLegal( nSrcPoint, nTotal, bWhite, bAllStonesAtHome)) {
		                		analyzer.destinationPips[nArraySize] = nTotal;
		                	}
	                	}

	                }
	            }
	        }
	
	    }
	}

	/**
	 * True when a stone moved nPip from nSrcPoint lands on a point not held by any opposing
	 * stone. From White's bar the landing is nPip - 1, e.g. a 4 enters on point 3. With
	 * all stones home, a White overshoot past 24 or a Black one below -1 is legal here. Otherwise
	 * a White landing past 23 or a Black landing below 0 is not.
	 */
	private boolean isPipMoveLegal(byte nSrcPoint, byte nPip, boolean bWhite, boolean bAllStonesAtHome) {
	    byte nMoveTo = 0;

	    if (bWhite) {
			if ( nSrcPoint == 25 ) {
				nMoveTo = (byte) ((nPip - 1));   // entering from the bar
			} else if ( nSrcPoint == 24 ) {
				nMoveTo = (byte) (23 - nPip);
			} else {
				nMoveTo = (byte) (nSrcPoint + nPip);
			}

			if( bAllStonesAtHome ) {
			    if(  nMoveTo > 24) { // 24 Off
			    	return true;
			    }
			} else if( nMoveTo > 23) {
				return false;
			}
			
			if ((analyzer.board.bPoint[nMoveTo].color == 1) && (analyzer.board.bPoint[nMoveTo].stoneCount > 0)) {
			    return false;
			}
	    } else {
			if (nSrcPoint == 27 /*BLACK_BAR*/) {
				nMoveTo = (byte) (24 - nPip);  // entering from the bar
			} else if ( nSrcPoint == 26) {
				nMoveTo = (byte) (nPip - 1);
			} else {
				nMoveTo = (byte) (nSrcPoint - nPip);
			}

			if( bAllStonesAtHome) {
			    if( nMoveTo < -1 ) { // -1 Off
			    	return true;
			    }
			} else if (nMoveTo < 0) {
				return false;
			}
			if (nMoveTo == -1) {
				nMoveTo = 26;
			}

			if ((analyzer.board.bPoint[nMoveTo].color == 0) && (analyzer.board.bPoint[nMoveTo].stoneCount > 0)) {
			    return false;
			}
	    }

	    return true;
	}

	/**
	 * Returns true when the combined total may be listed. Any total that still lands on or before
	 * point 24 passes at once; for Black, any total landing at or above -1. A total past the edge
	 * passes only from the rearmost stone and only when that point holds a single stone. It also
	 * needs every intermediate landing still on the board, at nSrcPoint plus (White) or minus
	 * (Black) one, two or three dice, to have a clear path.
	 */
	private boolean isBearOffAllowed(boolean bWhite, byte nSrcPoint, byte nDie, byte nTotal) {
		if (bWhite) {
			if( ( nSrcPoint + nTotal) <= 24) {
				return true;
			}
			if( ! isBearOffPathClear(nSrcPoint, true)) {
				return false;
			}
			if (analyzer.board.bPoint[nSrcPoint].stoneCount > 1) {
				return false;	// a pip occupied by more than one stone can not be moved for bear-off
			}
			if( nTotal > nDie) {
				for (byte k = 1; k < 4; ++k) {
					byte nPip = (byte) (nSrcPoint + (nDie *k));
					if( (nPip < 24) && !isBearOffPathClear(nPip, true)) {
						return false;	// the path from an intermediate pip is not clear
					}
				}
			}
		}else{
			if( ( nSrcPoint - nTotal) >= -1) {
				return true;
			}
			if( ! isBearOffPathClear(nSrcPoint, false)) {
				return false;
			}
			if (analyzer.board.bPoint[nSrcPoint].stoneCount > 1) {
				return false;	// a pip occupied by more than one stone can not be moved for bear-off
			}
			if( nTotal > nDie) {
				for (byte k = 1; k < 4; ++k) {
					byte nPip = (byte) (nSrcPoint - (nDie *k));
					if( (nPip >= 0) && !isBearOffPathClear(nPip, false)) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * True only when the landing is on the board and held by any opposing stone; landings
	 * past either edge never count as blocked.
	 */
	private boolean isPointBlocked(byte nSrcPoint, byte nPip, boolean bWhite) {
	    byte nMoveTo;

	    if (bWhite) {
			if ( nSrcPoint == 25) {
				nMoveTo = (byte) (nPip - 1);   // entering from the bar
			} else if ( nSrcPoint == 24) {
				nMoveTo = (byte) (23 - nPip);
			} else {
				nMoveTo = (byte) (nSrcPoint + nPip);
			}
			if( nMoveTo > 23) {
				return false;
			}
			if ((analyzer.board.bPoint[nMoveTo].color == 1) && (analyzer.board.bPoint[nMoveTo].stoneCount > 0)) {
			    return true;
			}
	    } else {
			if ( nSrcPoint == 27) {
				nMoveTo = (byte) (24 - nPip);  // entering from the bar
			} else if ( nSrcPoint == 26) {
				nMoveTo = (byte) (nPip - 1);
			} else {
				nMoveTo = (byte) (nSrcPoint - nPip);
			}
			if( nMoveTo < 0  ) {
				return false;
			}
			if ((analyzer.board.bPoint[nMoveTo].color == 0) && (analyzer.board.bPoint[nMoveTo].stoneCount > 0)) {
			    return true;
			}
	    }

		return false;
	}

	/**
	 * Set the playable dice points in sSimpleMoves[] string variable.
	 * e.g. 12/11 10/8 it calculate 12/11 and 10/8 in order.
	 *  
	 * @param disPlayString  String for simple move displayed at the history panel
	 * @return  True if the move is not split into several simple moves
	 */
	public boolean setSimpleMoves(String disPlayString) {
	    byte nFromPoint = analyzer.layout.getMoveFromPoint(disPlayString);
	    byte nToPoint = analyzer.layout.getMoveToPoint(disPlayString);
	
	    for (byte i = 0 ; i < 4 ; i++) // Clean the string array
	        analyzer.sSimpleMoves[i] = "";
	    
	    byte nStep = 0;
		// Pip distance of the whole move. From White's bar to t it is t + 1 and from Black's bar
		// 24 - t. To Black's off point it is f + 1 and to White's off point 24 - f, e.g. 20 to
		// White's off point is 4.
		if ( nFromPoint == 25) {
			nStep = (byte) (nToPoint + 1);
		} else if ( nFromPoint == 27) {
			nStep = (byte) ((23 - nToPoint) + 1);
		} else if ( nToPoint == 26) {
			nStep = (byte) (nFromPoint + 1);
		} else if ( nToPoint == 24) {
			nStep = (byte) (23 - nFromPoint + 1);
		} else {
			nStep = (byte) Math.abs(nFromPoint - nToPoint);
		}

	    boolean bPipFound = false;
	    for (byte i = 0; i < 4; i++)
	        if (!analyzer.board.diceMove.isDiceUsed(i) && (analyzer.board.diceMove.dicePoints[i] == nStep)) {
	            bPipFound = true;
	            break;
	        }
	    
	    // A single unused die covers the distance, so sSimpleMoves stays empty and the move is not
	    // split.
	    if( bPipFound) {	// We can move in one shot
	        return true;
	    }

	    // Doublet: the move is cut into steps of one die, each in the direction chosen by
	    // getStepPips.
	    if (analyzer.board.diceMove.dicePoints[0] == analyzer.board.diceMove.dicePoints[1]) {
	
	        if( ( nToPoint == 26) || (nToPoint == 24)) { // move to Off
		        byte nDst = nToPoint;
		        byte nSrc = nFromPoint;
		        byte nCount = 0;
		        nStep = getStepPips( nSrc,  nDst);
	
		        // If even the first step leaves the board, nothing is split and true is returned.
		        if( (nSrc + nStep) < 24 && (nSrc + nStep) > -1) {  // the first step stays on the board
		        	for (byte i = 0; i < 4; i++) {
		        		analyzer.sSimpleMoves[nCount] = analyzer.layout.pointsToMove(nSrc,  nSrc + nStep);
				        nCount++;

				        // Once the next step would reach either off point, the rest of the
				        // distance is written as one step to that off point.
				        if( (nSrc + nStep + nStep) >= 24) {
					        analyzer.sSimpleMoves[nCount] = analyzer.layout.pointsToMove(nSrc + nStep,  24);
					        break;
				        }else if( (nSrc + nStep + nStep) <= -1) {
					        analyzer.sSimpleMoves[nCount] = analyzer.layout.pointsToMove(nSrc + nStep,  26);
					        break;
				        }
				        
				        nSrc = (byte) (nSrc + nStep);
			        }
		        	return false;
		        }
		        return true;	// not possible
	        } else { // move is moving in board for sure
		        byte nDst = nToPoint;
		        byte nSrc = nFromPoint;
		        byte nCount = 0;
		        // The step count uses the unsigned distance, taken before nStep becomes the signed
		        // die; e.g. 6 pips with 2-2 give 3 steps.
		        int nMoveCount = nStep / analyzer.board.diceMove.dicePoints[0];
		        byte nCurrent = nSrc;
		        nStep = getStepPips( nSrc,  nDst);
	
		        for (byte i = 0; i < nMoveCount; i++) {
			        if( (nSrc == 25) && (i == 0)) { // a start point from bar ?
			        	analyzer.sSimpleMoves[nCount] = analyzer.layout.pointsToMove(nCurrent,  nStep - 1);
			        	nCurrent = (byte) (nStep - 1);
			        } else if( (nSrc == 27) && (i == 0)) { // Bar ?
			        	// For Black's bar nStep is negative, so the first landing is 24 plus it,
			        	// e.g. a 4 enters on point 20.
			        	analyzer.sSimpleMoves[nCount] = analyzer.layout.pointsToMove(nCurrent,  nStep + 24);
			        	nCurrent = (byte) (nStep + 24);
			        } else if( (nDst == 26) && (i == (nMoveCount-1))) {
			        	analyzer.sSimpleMoves[nCount] = analyzer.layout.pointsToMove(nCurrent,  nDst);
			        } else if( (nDst == 24) && (i == (nMoveCount-1))) {
			        	analyzer.sSimpleMoves[nCount] = analyzer.layout.pointsToMove(nCurrent,  nDst);
			        } else {
			        	analyzer.sSimpleMoves[nCount] = analyzer.layout.pointsToMove(nCurrent,  nCurrent + nStep);
			        	nCurrent = (byte) (nCurrent + nStep);
			        }
			        nCount++;
		        }
			}
	
		} else {
	
		    if( (nToPoint == 26) || (nToPoint == 24)) { // from any point to Off
	        //e.g. '1-1Off'
	        	byte nFromPoint1 = 0;
	        	byte nToPoint1 = 0;
	        	byte nFromPoint2 = 0;
	        	byte nToPoint2 = 0;

	        	byte nSrcPoint = nFromPoint;
	        	byte nFirstStep;
	        	byte nSecondStep;
		        // Sources above 17 are treated as White bearing off upward; any other source as
		        // Black, with negated steps.
		        if ( nSrcPoint > 17) {
	        		nFirstStep = analyzer.board.diceMove.dicePoints[0];
	        		nSecondStep = analyzer.board.diceMove.dicePoints[1];
	        	} else {
	        		nFirstStep = (byte) -analyzer.board.diceMove.dicePoints[0];
	        		nSecondStep = (byte) -analyzer.board.diceMove.dicePoints[1];
	        	}
	
		        if( !((nSrcPoint + nFirstStep) > 24 || (nSrcPoint + nSecondStep) > 24 ||
		        		(nSrcPoint + nFirstStep) <= -1 || (nSrcPoint + nSecondStep) <= -1)){
	
		        	// The dice order follows bDestinationPly, so the destination plies for this
		        	// source must already be computed. If die 0's landing was marked, die 0 goes
		        	// first; otherwise die 1 does.
		        	if( analyzer.bDestinationPly[nSrcPoint + nFirstStep] ) {
					    nFromPoint1 = nSrcPoint;
					    nToPoint1 = (byte) (nSrcPoint + nFirstStep);
					    nFromPoint2 = nToPoint1;
					    if ( nSrcPoint > 17 ) {
					        nToPoint2 = 24;//Off-White
					    } else {
					        nToPoint2 = 26;//Off-Black
					    }
				    } else {
					    nFromPoint1 = nSrcPoint;
					    nToPoint1 = (byte) (nSrcPoint + nSecondStep);
					    nFromPoint2 = nToPoint1;
					    if ( nSrcPoint > 17 ) {
					        nToPoint2 = 24;//Off-White
					    } else {
					        nToPoint2 = 26;//Off-Black
					    }
				    }
	
		        	analyzer.sSimpleMoves[0] = analyzer.layout.pointsToMove(nFromPoint1,  nToPoint1);
		        	analyzer.sSimpleMoves[1] = analyzer.layout.pointsToMove(nFromPoint2,  nToPoint2);
		        	return false;
			    } else { // can not use both dice, so omitting the one beyond the board
			    	if( nSrcPoint > 17) {
			    		analyzer.sSimpleMoves[0] = analyzer.layout.pointsToMove(nSrcPoint,  24);
			    	}else {
			    		analyzer.sSimpleMoves[0] = analyzer.layout.pointsToMove(nSrcPoint,  26);
			    	}
			       return true;
			    }
	        } else { // definitely a move within the board
	        //e.g. '6-5/5-4'

	        	byte nSrcPoint = nFromPoint;
	        	byte nDstPoint = nToPoint;
		        byte nFirstStep = analyzer.board.diceMove.dicePoints[0];
		        byte nSecondStep = analyzer.board.diceMove.dicePoints[1];
	
		        if( (nSrcPoint != 25) && (nSrcPoint != 27) ) {
		        	if( nDstPoint == 26 ) {
		        		analyzer.sSimpleMoves[0] = analyzer.layout.pointsToMove(nSrcPoint,  nSrcPoint - nFirstStep);
		        		analyzer.sSimpleMoves[1] = analyzer.layout.pointsToMove(nSrcPoint - nFirstStep,  26);
		        	} else if( nDstPoint == 24 ) {
		        		analyzer.sSimpleMoves[0] = analyzer.layout.pointsToMove(nSrcPoint,  nSrcPoint + nFirstStep);
		        		analyzer.sSimpleMoves[1] = analyzer.layout.pointsToMove(nSrcPoint + nFirstStep,  24);
		        	} else {
		        		// Moving to a lower index means Black, so both dice are negated.
		        		if ( nSrcPoint > nDstPoint ) {
			                nFirstStep = (byte) -analyzer.board.diceMove.dicePoints[0];
			                nSecondStep = (byte) -analyzer.board.diceMove.dicePoints[1];
		        		}
		        		if( analyzer.bDestinationPly[nSrcPoint + nFirstStep] ) {
		        			analyzer.sSimpleMoves[0] = analyzer.layout.pointsToMove(nSrcPoint,  nSrcPoint + nFirstStep);
		        			analyzer.sSimpleMoves[1] = analyzer.layout.pointsToMove(nSrcPoint + nFirstStep,  nSrcPoint + nFirstStep + nSecondStep);
		        		} else {
		        			analyzer.sSimpleMoves[0] = analyzer.layout.pointsToMove(nSrcPoint,  nSrcPoint + nSecondStep);
		        			analyzer.sSimpleMoves[1] = analyzer.layout.pointsToMove(nSrcPoint + nSecondStep,  nSrcPoint + nFirstStep + nSecondStep);
		        		}
		        	}
	            } else { // from the bar
	            	// nBase is the point just before entry: -1 for White, so die d lands on d - 1,
	            	// and 24 for Black with negated dice, so it lands on 24 - d.
	            	int nBase;
	            	if( nSrcPoint == 25 ) {
	            		nBase = -1;
	            	} else {
		                nFirstStep = (byte) -analyzer.board.diceMove.dicePoints[0];
		                nSecondStep = (byte) -analyzer.board.diceMove.dicePoints[1];
		                nBase = 24;
	            	}
	            	if( analyzer.bDestinationPly[nBase + nFirstStep] ) {
	            		analyzer.sSimpleMoves[0] = analyzer.layout.pointsToMove(nSrcPoint,  nBase + nFirstStep);
	            		analyzer.sSimpleMoves[1] = analyzer.layout.pointsToMove(nBase + nFirstStep,  nBase + nFirstStep + nSecondStep);
	            	} else {
	            		analyzer.sSimpleMoves[0] = analyzer.layout.pointsToMove(nSrcPoint,  nBase + nSecondStep);
	            		analyzer.sSimpleMoves[1] = analyzer.layout.pointsToMove(nBase + nSecondStep,  nBase + nFirstStep + nSecondStep);
	            	}
	            }
	        }
		}
	
		return false;
	}

	/**
	 * Signed single-die step: positive for White's bar and for upward moves, negative otherwise,
	 * including any move ending at Black's off point.
	 */
	private byte getStepPips(byte nSrc, byte nDst) {
		byte nStep = 0;
		if ( nSrc == 25 ) {
			nStep = analyzer.board.diceMove.dicePoints[0];
		} else if ( (nSrc != 27) && (nDst != 26) && (nSrc < nDst) ) {
			nStep = analyzer.board.diceMove.dicePoints[0];
		} else {
			nStep = (byte) -analyzer.board.diceMove.dicePoints[0];
		}
		return nStep;
	}

	/**
	 * Check if any other legal white moves left according to the dice.
	 * 
	 * @return True if any other legal white move left else false.
	 */
	public boolean isAnyLegalWhiteMovesLeft() {
		// Returns true on the first unused die that gives any move. That is bar entry while the
		// bar holds stones, otherwise a landing, an exact bear-off, or an overshoot from a stone
		// with a clear path.
		boolean bAllStonesAtHome = isAllStoneAtHome(true);

		for (byte nDieIndex = 0; nDieIndex < 4; nDieIndex++) {
			if (analyzer.board.diceMove.isDiceUsed(nDieIndex)) //Dice is already used in current play
				continue;

			byte nNoOfStepsTo = analyzer.board.diceMove.dicePoints[nDieIndex];

			if (analyzer.board.bPoint[25].stoneCount > 0) { // If any white stone present on Bar
				if (analyzer.board.bPoint[nNoOfStepsTo - 1].isWhiteDestinationOkNarde()) {
					return true;
				}
			} else {
				boolean bFound = false;
				if (bAllStonesAtHome) {  //If all stones at WHITE home

					for (byte nPoint = 18; nPoint < 24; nPoint++) {  // point from 18 to 23 is white home 

						if (analyzer.board.bPoint[nPoint].color != 0)  // continue if no stone of same color at this point
							continue;
						if( nPoint + nNoOfStepsTo == 24) {
							return true;
						} else if( nPoint + nNoOfStepsTo > 24) { // 24 Off
							if (isBearOffPathClear(nPoint,true)) {
								return true;
							}
						} else if (analyzer.board.bPoint[nPoint + nNoOfStepsTo].isWhiteDestinationOkNarde()) {
							return true;
						}
					}
				} else {
					for (byte nPoint = 0; nPoint < 24; nPoint++) {

						if (analyzer.board.bPoint[nPoint].color != 0)  // continue if no stone of same color at this point
							continue;

						if (nPoint + nNoOfStepsTo <= 23) {
							if (analyzer.board.bPoint[nPoint + nNoOfStepsTo].isWhiteDestinationOkNarde()) {
								bFound = true;
							}
						}
						if (bFound)
							return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Check if any other legal black moves left according to the dice.
	 * 
	 * @return True if any other legal black move left else false.
	 */
	public boolean isAnyLegalBlackMovesLeft() {
		boolean bAllStonesAtHome = isAllStoneAtHome(false);

		for (byte nDieIndex = 0; nDieIndex < 4; nDieIndex++) {
			if (analyzer.board.diceMove.isDiceUsed(nDieIndex)) //Dice is already used in current play

				continue; // goto next dice

			byte nNoOfStepsTo = analyzer.board.diceMove.dicePoints[nDieIndex];

			if (analyzer.board.bPoint[27].stoneCount > 0) { // If any black stone present on Bar
				
				if (analyzer.board.bPoint[24 - nNoOfStepsTo].isBlackDestinationOkNarde()) {
					return true;
				}
			} else {
				boolean bFound = false;
				if (bAllStonesAtHome) {  //If all stones at BLACK home

					for (byte nPoint = 0; nPoint < 6; nPoint++) {  // Black point from 0 to 5 is black home 
						if (analyzer.board.bPoint[nPoint].color != 1)  // continue if no stone of same color at this point
							continue;

						if( nPoint -nNoOfStepsTo == -1) {
							return true;
						} else  if( nPoint -nNoOfStepsTo < -1) {
							if (isBearOffPathClear(nPoint,false)) {
								return true;
							}
						} else if (analyzer.board.bPoint[nPoint - nNoOfStepsTo].isBlackDestinationOkNarde()) {
							return true;
						}
					}
				} else {
					for (byte nPoint = 0; nPoint < 24; nPoint++) {

						if (analyzer.board.bPoint[nPoint].color != 1)  // continue if no stone of same color at this point
							continue;

						if (nPoint - nNoOfStepsTo >= 0) {
							if (analyzer.board.bPoint[nPoint - nNoOfStepsTo].isBlackDestinationOkNarde()) {
								bFound = true;
							}
						}
						if (bFound)
							return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Scores the position for Black; higher is better. nPipGap is White's pips minus Black's, so
	 * it is positive when Black needs fewer. Skill PC_SKILL_MEDIUM with contact drops the home
	 * points, the bar block and the blot penalty.
	 */
	public final int analyze( int nSkill)
	{
		int nBlotPenalty = 0;
		int nBlackInHome = 0;			// black stones on points 0 to 5
		int nBlackInWhiteHome = 0;		// black stones on points 18 to 23
		int nBlackInOuter = 0;			// black stones on points 6 to 11
		int nBlackInWhiteOuter = 0;		// black stones on points 12 to 17
		byte nHomePoints = 0;			// black points made on 0 to 5
		byte nMadePoints = 0;			// black points made on the whole board
		int nPipGap = getPips( true ) - getPips( false );
		byte nWhiteOnBar = analyzer.board.bPoint[25].stoneCount;

		for( byte nIndex = 0; nIndex < 6; nIndex++ ) {
			if( (analyzer.board.bPoint[nIndex].color == 1) && (analyzer.board.bPoint[nIndex].stoneCount != 0) )
				nBlackInHome += analyzer.board.bPoint[nIndex].stoneCount;
		}
		for( byte nIndex = 18; nIndex < 24; nIndex++ ) {
			if( (analyzer.board.bPoint[nIndex].color == 1) && (analyzer.board.bPoint[nIndex].stoneCount != 0) )
				nBlackInWhiteHome += analyzer.board.bPoint[nIndex].stoneCount;
		}
		for( byte nIndex = 6; nIndex < 12; nIndex++ ) {
			if( (analyzer.board.bPoint[nIndex].color == 1) && (analyzer.board.bPoint[nIndex].stoneCount != 0) )
				nBlackInOuter += analyzer.board.bPoint[nIndex].stoneCount;
		}
		for( byte nIndex = 12; nIndex < 18; nIndex++ ) {
			if( (analyzer.board.bPoint[nIndex].color == 1) && (analyzer.board.bPoint[nIndex].stoneCount != 0) )
				nBlackInWhiteOuter += analyzer.board.bPoint[nIndex].stoneCount;
		}
		for( byte nIndex = 0; nIndex < 6; nIndex++ ) {
			if( (analyzer.board.bPoint[nIndex].color == 1) && (analyzer.board.bPoint[nIndex].stoneCount > 1) )
				nHomePoints++;
		}
		// Each white stone on the bar is weighted by every point Black holds in its home, e.g. 2
		// on the bar against 3 made points adds 6.
		int nBarBlock = nWhiteOnBar * nHomePoints;
		for( byte nIndex = 0; nIndex < 24; nIndex++ ) {
			if( (analyzer.board.bPoint[nIndex].color == 1) && (analyzer.board.bPoint[nIndex].stoneCount > 1) )
				nMadePoints++;
		}

		// Black blots that can still be hit by a white stone behind them
		for( byte nIndex = 0; nIndex < 24; nIndex++ ) {
			if( (analyzer.board.bPoint[nIndex].color == 1) && (analyzer.board.bPoint[nIndex].stoneCount == 1) ) {
				boolean bSafe = false;
				// A blot is safe only when White's bar is empty and no white stone stands on a
				// lower point, since White moves upward; a blot on point 0 is never safe. The
				// penalty is 23 - index, e.g. a blot on point 5 costs 18, and the total is later
				// divided by 3 with integer division.
				if( (analyzer.board.bPoint[25].stoneCount == 0) && (nIndex != 0) ) {
					bSafe = true;
					for( byte j = (byte) (nIndex - 1); j >= 0; j-- ) {
						if( (analyzer.board.bPoint[j].color == 0) && (analyzer.board.bPoint[j].stoneCount != 0) ) {
							bSafe = false;
							break;
						}
					}
				}
				if( !bSafe )
					nBlotPenalty += 23 - nIndex;
			}
		}

		int quality;

		if ( nSkill == Ind.PC_SKILL_MEDIUM )
		{
			if( isContactBroken() ) {
				// Race scoring: each black stone borne off adds 3 and each home stone 2. Stones
				// still on 6 to 11, 12 to 17 and 18 to 23 subtract 3, 4 and 5.
				quality = nPipGap + (nBlackInHome * 2) + analyzer.board.bPoint[26].stoneCount * 3
						- nBlackInOuter * 3 - (nBlackInWhiteOuter * 4) - nBlackInWhiteHome * 5;
			} else {
				quality = nPipGap + nBlackInHome + nMadePoints;
			}
		}
		else if( isContactBroken() )
		{
			quality = nPipGap + (nBlackInHome * 2) + analyzer.board.bPoint[26].stoneCount * 3
					- nBlackInOuter * 3 - (nBlackInWhiteOuter * 4) - nBlackInWhiteHome * 5;
		}
		else
		{
			quality = nPipGap + nBlackInHome + nHomePoints + nMadePoints + nBarBlock - nBlotPenalty / 3;
		}

		return quality;
	}

	/**
	 *  Function returns the status of contact between black pieces and white pieces.
      Contact is broken when no black piece is in front of white piece.
	 *  
	 */
	private boolean isContactBroken()
	{
		// Contact is broken when both bars are empty and Black's highest occupied point is not
		// above White's lowest. A color with no stone on the board leaves its index at 0.
		byte nIndex;
		byte black_point=0,white_point=0;
		
		// Bar test
		if( analyzer.board.bPoint[27].stoneCount != 0 )
			return false;
		if( analyzer.board.bPoint[25].stoneCount != 0 )
			return false;

		for( nIndex = 0; nIndex < 24; nIndex++ )
		{
			if( (analyzer.board.bPoint[nIndex].color == 0) && (analyzer.board.bPoint[nIndex].stoneCount != 0) )
			{
				white_point = nIndex;
				break;
			}
		}

		for( nIndex = 23; nIndex >= 0; nIndex-- )
		{
			if( (analyzer.board.bPoint[nIndex].color == 1) && (analyzer.board.bPoint[nIndex].stoneCount != 0) )
			{
				black_point = nIndex;	
				break;
			}
		}

		if( black_point > white_point )
			return false;

		return true;
	}

	/**
	 * Function calculates the pips for the given color.
	 * 
	 * @param bWhite  If color is white or not
	 * @return  Pips for the given color.
	 */
	public int getPips( boolean bWhite )
	{
		// White needs 24 - p pips from point p, so point 23 needs 1; Black needs p + 1, so point 0
		// needs 1. Each stone on a bar counts 24.
		int nWhitePoints = 0;
		int nBlackPoints = 0;
		int nPoint = 0;
		
		if( bWhite ) {
			nWhitePoints += analyzer.board.bPoint[25].stoneCount * 24;  // Bar points
			for( nPoint = 0 ; nPoint < 24 ; nPoint ++ ) {
				if( (analyzer.board.bPoint[nPoint].stoneCount != 0) && (analyzer.board.bPoint[nPoint].color != 1) ) {
					nWhitePoints += ((23- nPoint ) + 1) * analyzer.board.bPoint[nPoint].stoneCount;
				}
				
			}
			return nWhitePoints;
		} else {
			nBlackPoints += analyzer.board.bPoint[27].stoneCount * 24;				
			for( nPoint = 0 ; nPoint < 24 ; nPoint ++ ) {
				if( (analyzer.board.bPoint[nPoint].stoneCount != 0) && (analyzer.board.bPoint[nPoint].color != 0) ) {
					nBlackPoints += ((nPoint) + 1) * analyzer.board.bPoint[nPoint].stoneCount;
				}
			}
			return nBlackPoints;
		}
	}

	/**
	 * Function checks from the pip gap whether an offered double can be accepted.
	 * 
	 * @return  False if black is too far behind in pips else true.
	 */
	public boolean isDoubleOfferOk() {
		int nBlack = getPips( false);
		int nWhite = getPips( true);
		int nGap = nBlack - nWhite;
		// Declines when Black trails by more than 15 pips in a race, or by more than 56 at any
		// time.
		if( (isContactBroken() == true && nGap > 15) || nGap > 56 ) {
			return false;
		}

		return true;
	}

	/**
	 * Check if time to call double or not.
	 * 
	 * @return  True if it is time to call else false.
	 */
	public boolean isTimeToCallDouble()
	{
		int nWhite = 0, nBlack = 0, nGap = 0;

		nWhite = getPips( true );
		nBlack = getPips( false );
		nGap = nWhite - nBlack;
		// Mirror of isDoubleOfferOk: calls when White trails by more than 15 pips in a race, or by
		// more than 56 otherwise.
		if( isContactBroken() == true && nGap > 15 )  // Contact is broken
		{
			return true;
		}
		else if( nGap > 56 )
			return true;

		return false;
 	}

	/**
	 * Check if a resign offer is acceptable or not.
	 * 
	 * @param nPointToScore  Points to be earned
	 * @return  True if resign is accepted else false.
	 */
	public boolean isResingOfferOk( int nPointToScore )
	{
		int nMaxPoint = 0;
		int nBlack = 0, nGap = 0;
		int nPointsPerGame = analyzer.layout.game.pointsPerGame;
		
		//Backgammon Analysis
		nBlack = getPips( false );
		// Backgammon estimate: 7 per white stone on the bar plus 6 - i per white stone on point i
		// of Black's home, e.g. one stone on point 2 adds 4. If this exceeds Black's pips, the
		// loss may be three times pointsPerGame.
		nGap = (analyzer.board.bPoint[25].stoneCount) * 7;

		for( int nIndex = 0; nIndex < 6; nIndex++ )
		{
			if( (analyzer.board.bPoint[nIndex].color == 0) && (analyzer.board.bPoint[nIndex].stoneCount != 0) ) 
			{
				nGap += (analyzer.board.bPoint[nIndex].stoneCount) * (6-nIndex);
			}
		}

		if( nGap > nBlack )  // BackGammon Case
		{
			nMaxPoint = nPointsPerGame * 3;
		}
		else
		{
			//Gammon Analysis
			nGap = (analyzer.board.bPoint[25].stoneCount) * 19;
			for( int nIndex = 0; nIndex < 18 ; nIndex++ )
			{
				if( (analyzer.board.bPoint[nIndex].color == 0) && (analyzer.board.bPoint[nIndex].stoneCount != 0) )
				{
					nGap += (analyzer.board.bPoint[nIndex].stoneCount) * (18-nIndex);
				}
			}
			// Gammon case, else single points case
			nMaxPoint = (nBlack < nGap) ? 2 * nPointsPerGame : nPointsPerGame;
		}

		// The resignation is accepted only if nPointToScore covers the largest estimated loss.
		if(nMaxPoint > nPointToScore)
		{
			return false;
		}
		else
			return true;
	}

	/**
	 * Function checks if there is a backgammon (stones left on the bar or in the opponent's home).
	 * 
	 * @param bWhite  use to define color
	 * @return True if bWhite is true and White can be castigated else if bWhite is false and
	 * 		   	Black can be castigated
	 */
	public boolean isBackgammon(boolean bWhite)
	{
		int nIndex = 0;

		// White is liable if any of its stones is on its bar or in Black's home 0 to 5; Black is
		// liable if any is on its bar or on 18 to 23.
		if( bWhite == true )
		{
			if( analyzer.board.bPoint[25].stoneCount != 0 )
				return true;

			for( nIndex = 0; nIndex < 6; nIndex++ )
				if( (analyzer.board.bPoint[nIndex].stoneCount != 0) && (analyzer.board.bPoint[nIndex].color == 0) )
					return true;
		}
		else
		{
			if( analyzer.board.bPoint[27].stoneCount != 0 )
				return true;
			for( nIndex = 18; nIndex < 24; nIndex++ )
				if( (analyzer.board.bPoint[nIndex].stoneCount != 0) && (analyzer.board.bPoint[nIndex].color == 1) )
					return true;
		}

		return false;
	}

	/**
	 * Check if dest is backward then src or not.
	 * 
	 * @param nSrc  Source point
	 * @param nDest	Destination point
	 * @param bWhiteMoves  If color is white then true else false.
	 * @return  True if dest is backward else false for forward moving.
	 */
	public boolean isBackMove(byte nSrc, byte nDest, boolean bWhiteMoves)
	{
		// Order matters. Leaving an off point is always backward and reaching one always forward,
		// both decided before the bar tests; only after that does direction decide.
		if( (nSrc == 26) || (nSrc == 24) )	// Off points
			return true;
		if( (nDest == 26) || (nDest == 24) )
			return false;

		if( (nSrc == 27) || (nSrc == 25) )	// Bars
			return false;
		else if( (nDest == 27) || (nDest == 25) ) {
			return true;
		}

		if( bWhiteMoves ) {
			if( nDest < nSrc ) // Backmove for white
				return true;
		} else {
			if( nDest > nSrc ) // Backmove for black
				return true;
		}

		return false;	// No Back move
	}
}
