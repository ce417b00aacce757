/*
 * Answers move-generation and evaluation questions about a backgammon position held by a shared
 * BitBoardAnalyzer. It reports which points a side may move from and to with its unused dice,
 * splits a multi-die move into single-die steps, and tells whether any legal move is left. For
 * black it also scores the position and decides on doubles and resign offers. Answers go into the
 * analyzer's arrays bSourcePly, bDestinationPly, destinationPips and sSimpleMoves, while return
 * values carry counts or flags. White moves toward higher point numbers and bears off to 24, black
 * moves toward lower numbers and bears off to 26. setSimpleMoves reads bDestinationPly as the
 * destination methods leave it, and the shown methods only ever set those flags to true.
 */
package qnext.external.services.backgammon.brane;

import qnext.external.services.backgammon.Ind;

/**
 * Keeps no board state of its own: every query reads the board, dice and layout through the
 * analyzer it was built with, and writes its results back into that analyzer's arrays.
 */
public class AnalyzerBackgammon {
   /**
    * Shared with the caller; the board, dice and result arrays read and written here all hang off
    * this object, so changes made elsewhere are seen on the next call.
    */
   private BitBoardAnalyzer boardAnalyzer;

   public AnalyzerBackgammon(BitBoardAnalyzer boardAnalyzer) {
      this.boardAnalyzer = boardAnalyzer;
   }

   // Board layout: points 0..23, 24 white bear-off, 25 white bar, 26 black bear-off, 27 black bar.
   // Stone color 0 is white, 1 is black.
   public boolean isAllStoneAtHome(boolean isWhite) {
      // White's home is points 18..23 and black's is 0..5, so a stone on its own bar or on any
      // point outside its home means bearing off is not yet allowed.
      if (isWhite) {
         if (this.boardAnalyzer.board.bPoint[25].stoneCount != 0) {
            return false;
         }

         for (byte point = 0; point < 18; ++point) {
            // Both the count and the color are tested, so an empty point is skipped whatever color
            // value it still holds.
            if (this.boardAnalyzer.board.bPoint[point].stoneCount != 0 && this.boardAnalyzer.board.bPoint[point].color == 0) {
               return false;
            }
         }
      } else {
         if (this.boardAnalyzer.board.bPoint[27].stoneCount != 0) {
            return false;
         }

         for (byte point = 6; point < 24; ++point) {
            if (this.boardAnalyzer.board.bPoint[point].stoneCount != 0 && this.boardAnalyzer.board.bPoint[point].color == 1) {
               return false;
            }
         }
      }

      return true;
   }

   /**
    * Flags in bSourcePly the points white can move from with some unused die and returns a count
    * that grows once per playable die, not once per point. For example, a stone on point 3 with a
    * 2 and a 5 both landing legally adds 2. A stone on the bar blocks every other source.
    */
   public int setWhiteSourcePlay() {
      int sourceCount = 0;
      boolean allAtHome = this.isAllStoneAtHome(true);
      if (this.boardAnalyzer.board.bPoint[25].stoneCount > 0) {
         // All four dice slots are scanned and isDiceUsed decides which of them still count.
         for (byte dice = 0; dice < 4; ++dice) {
            if (!this.boardAnalyzer.board.diceMove.isDiceUsed(dice)) {
               // A white stone enters on the point one below the die value, so a 3 enters on point
               // 2.
               byte entryPoint = (byte)(this.boardAnalyzer.board.diceMove.dicePoints[dice] - 1);
               if (this.boardAnalyzer.board.bPoint[entryPoint].isWhiteDestinationOkBackgammon()) {
                  this.boardAnalyzer.bSourcePly[25] = true;
                  // Only the bar is flagged and the result is the number of stones on the bar
                  // rather than a die count. When no die can enter, the loop ends and the method
                  // falls through to return 0, since the board branch is skipped.
                  return this.boardAnalyzer.board.bPoint[25].stoneCount;
               }
            }
         }
      } else {
         for (byte point = 0; point < 24; ++point) {
            if (this.boardAnalyzer.board.bPoint[point].stoneCount != 0 && this.boardAnalyzer.board.bPoint[point].color != 1) {
               for (byte dice = 0; dice < 4; ++dice) {
                  if (!this.boardAnalyzer.board.diceMove.isDiceUsed(dice)) {
                     // The sum stays well inside byte range: at most 23 plus a single die value.
                     byte target = (byte)(point + this.boardAnalyzer.board.diceMove.dicePoints[dice]);
                     // Once all white stones are home, a target of exactly 24 is checked against
                     // the bear-off entry itself. A larger target is an overshoot, allowed only
                     // when isPathClear finds no white stone on a home point below this one. For
                     // example, point 21 with a 5 gives 26, which is accepted only if points
                     // 18..20 hold no white.
                     if (allAtHome) {
                        if (target <= 24) {
                           if (this.boardAnalyzer.board.bPoint[target].isWhiteDestinationOkBackgammon()) {
                              this.boardAnalyzer.bSourcePly[point] = true;
                              ++sourceCount;
                           }
                        } else if (this.isPathClear(point, true)) {
                           this.boardAnalyzer.bSourcePly[point] = true;
                           ++sourceCount;
                        }
                     } else if (target <= 23 && this.boardAnalyzer.board.bPoint[target].isWhiteDestinationOkBackgammon()) {
                        this.boardAnalyzer.bSourcePly[point] = true;
                        ++sourceCount;
                     }
                  }
               }
            }
         }
      }

      return sourceCount;
   }

   // True when no own stone stands further from bear-off than the given home point.
   private boolean isPathClear(byte pointIndex, boolean isWhite) {
      // White scans its home from 18 up to just below the point, and black scans from 5 down to
      // just above it. Those are the home points that lie further from the bear-off than the stone
      // being moved.
      if (isWhite) {
         for (byte i = 18; i < pointIndex; ++i) {
            if (this.boardAnalyzer.board.bPoint[i].color == 0) {
               return false;
            }
         }
      } else {
         for (byte i = 5; i > pointIndex; --i) {
            if (this.boardAnalyzer.board.bPoint[i].color == 1) {
               return false;
            }
         }
      }

      return true;
   }

   /**
    * Mirror of setWhiteSourcePlay for black: the bar is 27, targets are point minus die, and -1 is
    * the exact bear-off position just past point 0.
    */
   public int setBlackSourcePlay() {
      int sourceCount = 0;
      boolean allAtHome = this.isAllStoneAtHome(false);
      if (this.boardAnalyzer.board.bPoint[27].stoneCount > 0) {
         for (byte dice = 0; dice < 4; ++dice) {
            if (!this.boardAnalyzer.board.diceMove.isDiceUsed(dice)) {
               // A black stone enters counting down from 24, so a 3 enters on point 21.
               byte entryPoint = (byte)(24 - this.boardAnalyzer.board.diceMove.dicePoints[dice]);
               if (this.boardAnalyzer.board.bPoint[entryPoint].isBlackDestinationOkBackgammon()) {
                  this.boardAnalyzer.bSourcePly[27] = true;
                  return this.boardAnalyzer.board.bPoint[27].stoneCount;
               }
            }
         }
      } else {
         for (byte point = 0; point < 24; ++point) {
            if (this.boardAnalyzer.board.bPoint[point].stoneCount != 0 && this.boardAnalyzer.board.bPoint[point].color != 0) {
               for (byte dice = 0; dice < 4; ++dice) {
                  if (!this.boardAnalyzer.board.diceMove.isDiceUsed(dice)) {
                     byte target = (byte)(point - this.boardAnalyzer.board.diceMove.dicePoints[dice]);
                     if (allAtHome) {
                        // An exact bear-off to -1 is accepted with no destination check. A smaller
                        // target is an overshoot and needs isPathClear, and an in-board target
                        // must pass isBlackDestinationOkBackgammon.
                        if (target == -1) {
                           this.boardAnalyzer.bSourcePly[point] = true;
                           ++sourceCount;
                        } else if (target > -1) {
                           if (this.boardAnalyzer.board.bPoint[target].isBlackDestinationOkBackgammon()) {
                              this.boardAnalyzer.bSourcePly[point] = true;
                              ++sourceCount;
                           }
                        } else if (this.isPathClear(point, false)) {
                           this.boardAnalyzer.bSourcePly[point] = true;
                           ++sourceCount;
                        }
                     } else if (target >= 0 && this.boardAnalyzer.board.bPoint[target].isBlackDestinationOkBackgammon()) {
                        this.boardAnalyzer.bSourcePly[point] = true;
                        ++sourceCount;
                     }
                  }
               }
            }
         }
      }

      return sourceCount;
   }

   /**
    * Flags in bDestinationPly every place a white stone on sourcePoint can reach with the unused
    * dice, single or combined, and returns how many pip options succeeded. With a stone on the bar
    * only the bar may move, and 24 is the bear-off tray, so nothing moves out of it.
    */
   public int setWhiteDestinationPlies(byte sourcePoint) {
      int destinationCount = 0;
      boolean allAtHome = this.isAllStoneAtHome(true);
      if (this.boardAnalyzer.board.bPoint[25].stoneCount > 0 && sourcePoint != 25) {
         return 0;
      } else if (sourcePoint == 24) {
         return 0;
      } else {
         // This call must come first: it rebuilds destinationPips for this source, and the loop
         // below reads only that array.
         this.setDestinationPips(sourcePoint, true, allAtHome);

         for (byte i = 0; i < 4; ++i) {
            // Slots still at -1 were never filled by setDestinationPips and stand for no move.
            if (this.boardAnalyzer.destinationPips[i] >= 0) {
               byte target;
               if (sourcePoint == 25) {
                  // From the bar the target is the entry point, so 5 pips lands on point 4.
                  target = (byte)(this.boardAnalyzer.destinationPips[i] - 1);
               } else {
                  target = (byte)(sourcePoint + this.boardAnalyzer.destinationPips[i]);
               }

               // With every stone home, a target of exactly 24 bears off at once. A larger one,
               // such as 6 pips from point 20 giving 26, bears off only when no white stone stands
               // on a home point below the source. Before everyone is home, targets past 23 are
               // dropped.
               if (allAtHome && target == 24) {
                  this.boardAnalyzer.bDestinationPly[24] = true;
                  ++destinationCount;
               } else if (allAtHome && target > 24) {
                  if (this.isPathClear(sourcePoint, true)) {
                     this.boardAnalyzer.bDestinationPly[24] = true;
                     ++destinationCount;
                  }
               } else if (target <= 23 && this.boardAnalyzer.board.bPoint[target].isWhiteDestinationOkBackgammon()) {
                  this.boardAnalyzer.bDestinationPly[target] = true;
                  ++destinationCount;
               }
            }
         }

         return destinationCount;
      }
   }

   /**
    * Mirror of setWhiteDestinationPlies for black: 27 is the bar, 26 is the bear-off tray, and
    * targets count down, so -1 is an exact bear-off.
    */
   public int setBlackDestinationPlies(byte sourcePoint) {
      int destinationCount = 0;
      boolean allAtHome = this.isAllStoneAtHome(false);
      if (this.boardAnalyzer.board.bPoint[27].stoneCount > 0 && sourcePoint != 27) {
         return 0;
      } else if (sourcePoint == 26) {
         return 0;
      } else {
         this.setDestinationPips(sourcePoint, false, allAtHome);

         for (byte i = 0; i < 4; ++i) {
            if (this.boardAnalyzer.destinationPips[i] >= 0) {
               byte target;
               if (sourcePoint == 27) {
                  // From the black bar, 24 minus the pips gives the entry point, so 3 pips lands
                  // on 21.
                  target = (byte)(24 - this.boardAnalyzer.destinationPips[i]);
               } else {
                  target = (byte)(sourcePoint - this.boardAnalyzer.destinationPips[i]);
               }

               // Both bear-off cases flag index 26, the black tray, rather than the computed -1 or
               // lower target.
               if (allAtHome && target == -1) {
                  this.boardAnalyzer.bDestinationPly[26] = true;
                  ++destinationCount;
               } else if (allAtHome && target < -1) {
                  if (this.isPathClear(sourcePoint, false)) {
                     this.boardAnalyzer.bDestinationPly[26] = true;
                     ++destinationCount;
                  }
               } else if (target >= 0 && this.boardAnalyzer.board.bPoint[target].isBlackDestinationOkBackgammon()) {
                  this.boardAnalyzer.bDestinationPly[target] = true;
                  ++destinationCount;
               }
            }
         }

         return destinationCount;
      }
   }

   /**
    * Fills destinationPips with up to four pip distances for a move from sourcePoint and leaves
    * the rest at -1. Without doubles the unused dice go first and, when allowed, their sum goes
    * next. With doubles the slots hold running totals of one, two, three and four dice, and the
    * list stops at the first total that cannot be reached.
    */
   private void setDestinationPips(byte sourcePoint, boolean isWhite, boolean isAllAtHome) {
      byte destinationPointCand = 0;
      byte singleDestinationPips = 0;

      for (byte i = 0; i < 4; ++i) {
         // Every slot is reset first, so entries from an earlier source cannot leak into this one.
         this.boardAnalyzer.destinationPips[i] = -1;
      }

      // Black in a single-player game skips both combined branches and takes the plain per-die
      // branch below.
      if (isWhite || !this.boardAnalyzer.layout.game.bSinglePlayer) {
         // Equal values in the first two dice slots mean doubles, which take the else branch.
         if (this.boardAnalyzer.board.diceMove.dicePoints[0] != this.boardAnalyzer.board.diceMove.dicePoints[1]) {
            for (byte i = 0; i < 4; ++i) {
               if (!this.boardAnalyzer.board.diceMove.isDiceUsed(i)) {
                  this.boardAnalyzer.destinationPips[destinationPointCand] = this.boardAnalyzer.board.diceMove.dicePoints[i];
                  ++destinationPointCand;
                  // The sum is considered only once two unused dice are recorded. When
                  // isMoreStoneOnBar reports true for this source, the method stops with just the
                  // single dice offered.
                  if (destinationPointCand == 2 && this.boardAnalyzer.isMoreStoneOnBar(sourcePoint)) {
                     return;
                  }

                  if (destinationPointCand == 2) {
                     byte destinationPointCandSum = (byte)(this.boardAnalyzer.destinationPips[0] + this.boardAnalyzer.destinationPips[1]);
                     // With all stones home the sum is offered only when a bear-off path is valid
                     // starting with at least one of the two dice. If both fail, only the single
                     // dice stay.
                     if (isAllAtHome && !this.isBearOffPathOk(isWhite, sourcePoint, this.boardAnalyzer.board.diceMove.dicePoints[0], destinationPointCandSum) && !this.isBearOffPathOk(isWhite, sourcePoint, this.boardAnalyzer.board.diceMove.dicePoints[1], destinationPointCandSum)) {
                        return;
                     }

                     // the combined move needs at least one open intermediate point
                     if ((!this.isOpponentBlockingPoint(sourcePoint, this.boardAnalyzer.destinationPips[0], isWhite) || !this.isOpponentBlockingPoint(sourcePoint, this.boardAnalyzer.destinationPips[1], isWhite)) && this.isPointReachable(sourcePoint, destinationPointCandSum, isWhite, isAllAtHome)) {
                        // The sum takes the slot after the two dice. For example, dice 3 and 5
                        // give {3, 5, 8, -1}. The test above admits the sum only if at least one
                        // single-die landing is not held by two or more opposing stones and the
                        // final point is reachable.
                        this.boardAnalyzer.destinationPips[destinationPointCand] = destinationPointCandSum;
                     }
                  }
               }
            }
         } else {
            // doubles: accumulate the dice one after another
            for (byte i = 0; i < 4; ++i) {
               if (!this.boardAnalyzer.board.diceMove.isDiceUsed(i)) {
                  // Only unused dice are added, so with 4-4 and one die already played the running
                  // totals are 4, 8 and 12.
                  singleDestinationPips += this.boardAnalyzer.board.diceMove.dicePoints[i];
                  // Each running total must land on an open point, so a blocked midway point ends
                  // the list there. For example, with 4-4 from white point 2 and point 10 blocked,
                  // only 4 is kept.
                  if (!this.isPointReachable(sourcePoint, singleDestinationPips, isWhite, isAllAtHome)) {
                     return;
                  }

                  // From the second step on, an overshooting bear-off must also pass
                  // isBearOffPathOk for the die size and the running total.
                  if (destinationPointCand > 0 && isAllAtHome && !this.isBearOffPathOk(isWhite, sourcePoint, this.boardAnalyzer.board.diceMove.dicePoints[i], singleDestinationPips)) {
                     return;
                  }

                  this.boardAnalyzer.destinationPips[destinationPointCand] = singleDestinationPips;
                  ++destinationPointCand;
                  // After each recorded step, a true isMoreStoneOnBar stops further steps from
                  // this source.
                  if (this.boardAnalyzer.isMoreStoneOnBar(sourcePoint)) {
                     return;
                  }
               }
            }
         }

      } else {
         // single player black side: each unused die on its own
         for (byte i = 0; i < 4; ++i) {
            if (!this.boardAnalyzer.board.diceMove.isDiceUsed(i)) {
               this.boardAnalyzer.destinationPips[destinationPointCand] = this.boardAnalyzer.board.diceMove.dicePoints[i];
               ++destinationPointCand;
            }
         }

      }
   }

   /**
    * Tells whether a stone on point can travel pips and land legally. A target past the board
    * counts as a bear-off: it is accepted only when allAtHome is true and refused otherwise. An
    * on-board target fails only when two or more opposing stones hold it.
    */
   private boolean isPointReachable(byte point, byte pips, boolean isWhite, boolean allAtHome) {
      byte target;
      if (isWhite) {
         if (point == 25) {
            // The white bar enters at pips minus one, and the white tray index 24 is mapped to 23
            // minus pips.
            target = (byte)(pips - 1);
         } else if (point == 24) {
            target = (byte)(23 - pips);
         } else {
            target = (byte)(point + pips);
         }

         if (allAtHome) {
            if (target > 23) {
               return true;
            }
         } else if (target > 23) {
            return false;
         }

         if (target > 23) {
            target = 24;
         }

         // A single opposing stone does not block; it is a point that may be hit.
         if (this.boardAnalyzer.board.bPoint[target].color == 1 && this.boardAnalyzer.board.bPoint[target].stoneCount > 1) {
            return false;
         }
      } else {
         if (point == 27) {
            // Black mirror: the bar 27 enters at 24 minus pips and the tray 26 maps to pips minus
            // one, with targets counting down.
            target = (byte)(24 - pips);
         } else if (point == 26) {
            target = (byte)(pips - 1);
         } else {
            target = (byte)(point - pips);
         }

         if (allAtHome) {
            if (target <= -1) {
               return true;
            }
         } else if (target < 0) {
            return false;
         }

         if (target < 0) {
            target = 26;
         }

         if (this.boardAnalyzer.board.bPoint[target].color == 0 && this.boardAnalyzer.board.bPoint[target].stoneCount > 1) {
            return false;
         }
      }

      return true;
   }

   /**
    * Decides whether a combined move of totalPips, built from dice of dicePips each, may bear a
    * stone off from point. A move that stays on the board, such as white at 18 moving 6, is always
    * fine. An overshoot needs a clear home behind the source and at most one stone on the source.
    * When more than one die is involved, each intermediate landing point must also have a clear
    * home behind it.
    */
   private boolean isBearOffPathOk(boolean isWhite, byte point, byte dicePips, byte totalPips) {
      if (isWhite) {
         if (point + totalPips <= 24) {
            return true;
         }

         if (!this.isPathClear(point, true)) {
            return false;
         }

         if (this.boardAnalyzer.board.bPoint[point].stoneCount > 1) {
            return false;
         }

         // For example, white on 20 with 2 and 5, a total of 7, checks intermediate points 22, 24
         // and 26. Only 22 is tested, because the other two are off the board.
         if (totalPips > dicePips) {
            for (byte step = 1; step < 4; ++step) {
               byte intermediate = (byte)(point + dicePips * step);
               if (intermediate < 24 && !this.isPathClear(intermediate, true)) {
                  return false;
               }
            }
         }
      } else {
         // Black mirror: landing on -1 or above is not an overshoot, and intermediate points are
         // stepped downward from the source.
         if (point - totalPips >= -1) {
            return true;
         }

         if (!this.isPathClear(point, false)) {
            return false;
         }

         if (this.boardAnalyzer.board.bPoint[point].stoneCount > 1) {
            return false;
         }

         if (totalPips > dicePips) {
            for (byte step = 1; step < 4; ++step) {
               byte intermediate = (byte)(point - dicePips * step);
               if (intermediate >= 0 && !this.isPathClear(intermediate, false)) {
                  return false;
               }
            }
         }
      }

      return true;
   }

   /**
    * True when a single die of pips from point lands on a point held by two or more opposing
    * stones. A target off the board is never blocked. setDestinationPips uses it to require at
    * least one open midway point for a combined move.
    */
   private boolean isOpponentBlockingPoint(byte point, byte pips, boolean isWhite) {
      byte target;
      if (isWhite) {
         if (point == 25) {
            target = (byte)(pips - 1);
         } else if (point == 24) {
            target = (byte)(23 - pips);
         } else {
            target = (byte)(point + pips);
         }

         if (target > 23) {
            return false;
         }

         if (this.boardAnalyzer.board.bPoint[target].color == 1 && this.boardAnalyzer.board.bPoint[target].stoneCount > 1) {
            return true;
         }
      } else {
         if (point == 27) {
            target = (byte)(24 - pips);
         } else if (point == 26) {
            target = (byte)(pips - 1);
         } else {
            target = (byte)(point - pips);
         }

         if (target < 0) {
            return false;
         }

         if (this.boardAnalyzer.board.bPoint[target].color == 0 && this.boardAnalyzer.board.bPoint[target].stoneCount > 1) {
            return true;
         }
      }

      return false;
   }

   // Splits a combined move into single-die moves; returns true when the move needs no splitting.
   public boolean setSimpleMoves(String move) {
      // The layout decodes the move text into its source and target indices, which may include the
      // bars 25 and 27 and the trays 24 and 26.
      byte fromPoint = this.boardAnalyzer.layout.getMoveFromPoint(move);
      byte toPoint = this.boardAnalyzer.layout.getMoveToPoint(move);
      byte index = 0;
      boolean singleDice = false;

      for (byte i = 0; i < 4; ++i) {
         // All four step strings are emptied first, so when the method returns true because one
         // die covers the move, no stale steps remain.
         this.boardAnalyzer.sSimpleMoves[i] = "";
      }

      // Distance is measured in pips along the mover's direction. For example, white bar 25 to
      // point 4 is 5, black point 3 to tray 26 is 4, and white point 20 to tray 24 is 4.
      byte distance;
      if (fromPoint == 25) {
         distance = (byte)(toPoint + 1);
      } else if (fromPoint == 27) {
         distance = (byte)(24 - toPoint);
      } else if (toPoint == 26) {
         distance = (byte)(fromPoint + 1);
      } else if (toPoint == 24) {
         distance = (byte)(24 - fromPoint);
      } else {
         distance = (byte)Math.abs(fromPoint - toPoint);
      }

      for (byte i = 0; i < 4; ++i) {
         // If any unused die equals the distance exactly, the move is a single step and no
         // splitting is done.
         if (!this.boardAnalyzer.board.diceMove.isDiceUsed(i) && this.boardAnalyzer.board.diceMove.dicePoints[i] == distance) {
            singleDice = true;
            break;
         }
      }

      if (singleDice) {
         return true;
      } else {
         if (this.boardAnalyzer.board.diceMove.dicePoints[0] == this.boardAnalyzer.board.diceMove.dicePoints[1]) {
            // A doubles bear-off is walked die by die until the next step would leave the board,
            // and that step goes to the tray. For example, 2-2 from white 19 to 24 writes 19→21,
            // 21→23 and 23→24.
            if (toPoint == 26 || toPoint == 24) {
               byte current = fromPoint;
               byte step = this.getMoveStep(fromPoint, toPoint);
               // When even the first step leaves the board, nothing is written and the method
               // reports that no split is needed.
               if (fromPoint + step < 24 && fromPoint + step > -1) {
                  for (byte i = 0; i < 4; ++i) {
                     this.boardAnalyzer.sSimpleMoves[index] = this.boardAnalyzer.layout.pointsToMove(current, current + step);
                     ++index;
                     if (current + step + step >= 24) {
                        this.boardAnalyzer.sSimpleMoves[index] = this.boardAnalyzer.layout.pointsToMove(current + step, 24);
                        break;
                     }

                     if (current + step + step <= -1) {
                        this.boardAnalyzer.sSimpleMoves[index] = this.boardAnalyzer.layout.pointsToMove(current + step, 26);
                        break;
                     }

                     current += step;
                  }

                  return false;
               }

               return true;
            }

            // Integer division gives the number of equal steps. For example, die 3 over a distance
            // of 9 gives three moves: 4→7, 7→10 and 10→13.
            int stepCount = distance / this.boardAnalyzer.board.diceMove.dicePoints[0];
            byte current = fromPoint;
            byte step = this.getMoveStep(fromPoint, toPoint);

            for (byte i = 0; i < stepCount; ++i) {
               // The first step off a bar is written to the entry point. White uses step minus
               // one, and black uses 24 plus its negative step, so black 3-3 from the bar to 18
               // writes 27→21 and then 21→18.
               if (fromPoint == 25 && i == 0) {
                  this.boardAnalyzer.sSimpleMoves[index] = this.boardAnalyzer.layout.pointsToMove(current, step - 1);
                  current = (byte)(step - 1);
               } else if (fromPoint == 27 && i == 0) {
                  this.boardAnalyzer.sSimpleMoves[index] = this.boardAnalyzer.layout.pointsToMove(current, step + 24);
                  current = (byte)(step + 24);
               } else if (toPoint == 26 && i == stepCount - 1) {
                  this.boardAnalyzer.sSimpleMoves[index] = this.boardAnalyzer.layout.pointsToMove(current, toPoint);
               } else if (toPoint == 24 && i == stepCount - 1) {
                  this.boardAnalyzer.sSimpleMoves[index] = this.boardAnalyzer.layout.pointsToMove(current, toPoint);
               } else {
                  this.boardAnalyzer.sSimpleMoves[index] = this.boardAnalyzer.layout.pointsToMove(current, current + step);
                  current += step;
               }

               ++index;
            }
         } else {
            byte firstStep;
            byte secondStep;
            // For a non-doubles move that stays on the board, the order of dice is chosen by
            // bDestinationPly. If the first die's landing was flagged as a destination, that die
            // goes first; otherwise the second die goes first.
            if (toPoint != 26 && toPoint != 24) {
               firstStep = this.boardAnalyzer.board.diceMove.dicePoints[0];
               secondStep = this.boardAnalyzer.board.diceMove.dicePoints[1];
               // Bar entries use a base just outside the board, -1 for white and 24 for black. For
               // example, white bar with 2 and 4 to point 5 writes 25→1, 1→5 when point 1 is
               // flagged, and 25→3, 3→5 otherwise.
               if (fromPoint == 25 || fromPoint == 27) {
                  int base;
                  if (fromPoint == 25) {
                     base = -1;
                  } else {
                     firstStep = (byte)(-this.boardAnalyzer.board.diceMove.dicePoints[0]);
                     secondStep = (byte)(-this.boardAnalyzer.board.diceMove.dicePoints[1]);
                     base = 24;
                  }

                  if (this.boardAnalyzer.bDestinationPly[base + firstStep]) {
                     this.boardAnalyzer.sSimpleMoves[0] = this.boardAnalyzer.layout.pointsToMove(fromPoint, base + firstStep);
                     this.boardAnalyzer.sSimpleMoves[1] = this.boardAnalyzer.layout.pointsToMove(base + firstStep, base + firstStep + secondStep);
                  } else {
                     this.boardAnalyzer.sSimpleMoves[0] = this.boardAnalyzer.layout.pointsToMove(fromPoint, base + secondStep);
                     this.boardAnalyzer.sSimpleMoves[1] = this.boardAnalyzer.layout.pointsToMove(base + secondStep, base + firstStep + secondStep);
                  }
               } else if (toPoint == 26) {
                  this.boardAnalyzer.sSimpleMoves[0] = this.boardAnalyzer.layout.pointsToMove(fromPoint, fromPoint - firstStep);
                  this.boardAnalyzer.sSimpleMoves[1] = this.boardAnalyzer.layout.pointsToMove(fromPoint - firstStep, 26);
               } else if (toPoint == 24) {
                  this.boardAnalyzer.sSimpleMoves[0] = this.boardAnalyzer.layout.pointsToMove(fromPoint, fromPoint + firstStep);
                  this.boardAnalyzer.sSimpleMoves[1] = this.boardAnalyzer.layout.pointsToMove(fromPoint + firstStep, 24);
               } else {
                  // A downward move is black's direction, so both steps are negated. For example,
                  // black 15 to 8 with 3 and 4 goes through 12 when it is flagged, or through 11
                  // otherwise.
                  if (fromPoint > toPoint) {
                     firstStep = (byte)(-this.boardAnalyzer.board.diceMove.dicePoints[0]);
                     secondStep = (byte)(-this.boardAnalyzer.board.diceMove.dicePoints[1]);
                  }

                  if (this.boardAnalyzer.bDestinationPly[fromPoint + firstStep]) {
                     this.boardAnalyzer.sSimpleMoves[0] = this.boardAnalyzer.layout.pointsToMove(fromPoint, fromPoint + firstStep);
                     this.boardAnalyzer.sSimpleMoves[1] = this.boardAnalyzer.layout.pointsToMove(fromPoint + firstStep, fromPoint + firstStep + secondStep);
                  } else {
                     this.boardAnalyzer.sSimpleMoves[0] = this.boardAnalyzer.layout.pointsToMove(fromPoint, fromPoint + secondStep);
                     this.boardAnalyzer.sSimpleMoves[1] = this.boardAnalyzer.layout.pointsToMove(fromPoint + secondStep, fromPoint + firstStep + secondStep);
                  }
               }
            } else {
               // For a bear-off without doubles, a source above 17 is taken as white moving up to
               // 24, and any other source as black moving down to 26.
               if (fromPoint > 17) {
                  firstStep = this.boardAnalyzer.board.diceMove.dicePoints[0];
                  secondStep = this.boardAnalyzer.board.diceMove.dicePoints[1];
               } else {
                  firstStep = (byte)(-this.boardAnalyzer.board.diceMove.dicePoints[0]);
                  secondStep = (byte)(-this.boardAnalyzer.board.diceMove.dicePoints[1]);
               }

               // When both single-die landings stay within -1..24, the move is split through the
               // flagged landing and then to the tray. For example, white 20 with 1 and 3 writes
               // 20→21, 21→24 when 21 is flagged, or 20→23, 23→24 otherwise.
               if (fromPoint + firstStep <= 24 && fromPoint + secondStep <= 24 && fromPoint + firstStep > -1 && fromPoint + secondStep > -1) {
                  if (this.boardAnalyzer.bDestinationPly[fromPoint + firstStep]) {
                     this.boardAnalyzer.sSimpleMoves[0] = this.boardAnalyzer.layout.pointsToMove(fromPoint, fromPoint + firstStep);
                     if (fromPoint > 17) {
                        this.boardAnalyzer.sSimpleMoves[1] = this.boardAnalyzer.layout.pointsToMove(fromPoint + firstStep, 24);
                     } else {
                        this.boardAnalyzer.sSimpleMoves[1] = this.boardAnalyzer.layout.pointsToMove(fromPoint + firstStep, 26);
                     }
                  } else {
                     this.boardAnalyzer.sSimpleMoves[0] = this.boardAnalyzer.layout.pointsToMove(fromPoint, fromPoint + secondStep);
                     if (fromPoint > 17) {
                        this.boardAnalyzer.sSimpleMoves[1] = this.boardAnalyzer.layout.pointsToMove(fromPoint + secondStep, 24);
                     } else {
                        this.boardAnalyzer.sSimpleMoves[1] = this.boardAnalyzer.layout.pointsToMove(fromPoint + secondStep, 26);
                     }
                  }

                  return false;
               } else {
                  // Otherwise the move is recorded as a single step straight to the tray and
                  // reported as needing no split.
                  if (fromPoint > 17) {
                     this.boardAnalyzer.sSimpleMoves[0] = this.boardAnalyzer.layout.pointsToMove(fromPoint, 24);
                  } else {
                     this.boardAnalyzer.sSimpleMoves[0] = this.boardAnalyzer.layout.pointsToMove(fromPoint, 26);
                  }

                  return true;
               }
            }
         }

         // Reaching here means the split steps were written into sSimpleMoves.
         return false;
      }
   }

   /**
    * Returns the first die's value as a signed step: positive for white moves, meaning from the
    * white bar or upward between points that are not black's bar or tray, and negative for
    * everything else. Callers use it only with doubles, where every die is the same.
    */
   private byte getMoveStep(byte from, byte to) {
      byte step;
      if (from == 25) {
         step = this.boardAnalyzer.board.diceMove.dicePoints[0];
      } else if (from != 27 && to != 26 && from < to) {
         step = this.boardAnalyzer.board.diceMove.dicePoints[0];
      } else {
         step = (byte)(-this.boardAnalyzer.board.diceMove.dicePoints[0]);
      }

      return step;
   }

   /**
    * Returns true as soon as one unused die has one legal white move, checking in this order:
    * entry from the bar, then bear-off or home moves once all stones are home, then ordinary
    * moves.
    */
   public boolean isAnyLegalWhiteMovesLeft() {
      boolean allAtHome = this.isAllStoneAtHome(true);

      for (byte dice = 0; dice < 4; ++dice) {
         if (!this.boardAnalyzer.board.diceMove.isDiceUsed(dice)) {
            byte pips = this.boardAnalyzer.board.diceMove.dicePoints[dice];
            if (this.boardAnalyzer.board.bPoint[25].stoneCount > 0) {
               // With stones on the bar, only entry counts, at point pips minus one.
               if (this.boardAnalyzer.board.bPoint[pips - 1].isWhiteDestinationOkBackgammon()) {
                  return true;
               }
            } else if (allAtHome) {
               for (byte point = 18; point < 24; ++point) {
                  if (this.boardAnalyzer.board.bPoint[point].color == 0) {
                     // An exact roll to 24 bears off at once. An overshoot needs a clear home
                     // below the stone, and a shorter roll must land on an acceptable home point.
                     if (point + pips == 24) {
                        return true;
                     }

                     if (point + pips > 24) {
                        if (this.isPathClear(point, true)) {
                           return true;
                        }
                     } else if (this.boardAnalyzer.board.bPoint[point + pips].isWhiteDestinationOkBackgammon()) {
                        return true;
                     }
                  }
               }
            } else {
               for (byte point = 0; point < 24; ++point) {
                  // Before every stone is home, only targets up to 23 count, so bearing off is not
                  // considered.
                  if (this.boardAnalyzer.board.bPoint[point].color == 0 && point + pips <= 23 && this.boardAnalyzer.board.bPoint[point + pips].isWhiteDestinationOkBackgammon()) {
                     return true;
                  }
               }
            }
         }
      }

      return false;
   }

   /**
    * Black mirror of isAnyLegalWhiteMovesLeft: the bar is 27 with entry at 24 minus pips, home is
    * 0..5, and -1 is the exact bear-off.
    */
   public boolean isAnyLegalBlackMovesLeft() {
      boolean allAtHome = this.isAllStoneAtHome(false);

      for (byte dice = 0; dice < 4; ++dice) {
         if (!this.boardAnalyzer.board.diceMove.isDiceUsed(dice)) {
            byte pips = this.boardAnalyzer.board.diceMove.dicePoints[dice];
            if (this.boardAnalyzer.board.bPoint[27].stoneCount > 0) {
               if (this.boardAnalyzer.board.bPoint[24 - pips].isBlackDestinationOkBackgammon()) {
                  return true;
               }
            } else if (allAtHome) {
               for (byte point = 0; point < 6; ++point) {
                  if (this.boardAnalyzer.board.bPoint[point].color == 1) {
                     if (point - pips == -1) {
                        return true;
                     }

                     if (point - pips < -1) {
                        if (this.isPathClear(point, false)) {
                           return true;
                        }
                     } else if (this.boardAnalyzer.board.bPoint[point - pips].isBlackDestinationOkBackgammon()) {
                        return true;
                     }
                  }
               }
            } else {
               for (byte point = 0; point < 24; ++point) {
                  if (this.boardAnalyzer.board.bPoint[point].color == 1 && point - pips >= 0 && this.boardAnalyzer.board.bPoint[point - pips].isBlackDestinationOkBackgammon()) {
                     return true;
                  }
               }
            }
         }
      }

      return false;
   }

   // Heuristic score of the position for black.
   public final int analyze(int skill) {
      // pipDifference is white's pip count minus black's, so it is positive when black is ahead in
      // the race. barStoneCount counts white stones on the bar.
      int whitePips = this.getPips(true);
      int blackPips = this.getPips(false);
      int pipDifference = whitePips - blackPips;
      byte barStoneCount = this.boardAnalyzer.board.bPoint[25].stoneCount;
      int homeStones = 0;
      int opponentHomeStones = 0;
      int outerStones = 0;
      int farOuterStones = 0;
      int blotPenalty = 0;
      byte homeMadePoints = 0;
      byte madePoints = 0;

      byte point;
      // Black stones are tallied by region: own home 0..5, outer 6..11, far outer 12..17, and
      // white's home 18..23.
      for (point = 0; point < 6; ++point) {
         if (this.boardAnalyzer.board.bPoint[point].color == 1 && this.boardAnalyzer.board.bPoint[point].stoneCount != 0) {
            homeStones += this.boardAnalyzer.board.bPoint[point].stoneCount;
         }
      }

      for (point = 18; point < 24; ++point) {
         if (this.boardAnalyzer.board.bPoint[point].color == 1 && this.boardAnalyzer.board.bPoint[point].stoneCount != 0) {
            opponentHomeStones += this.boardAnalyzer.board.bPoint[point].stoneCount;
         }
      }

      for (point = 6; point < 12; ++point) {
         if (this.boardAnalyzer.board.bPoint[point].color == 1 && this.boardAnalyzer.board.bPoint[point].stoneCount != 0) {
            outerStones += this.boardAnalyzer.board.bPoint[point].stoneCount;
         }
      }

      for (point = 12; point < 18; ++point) {
         if (this.boardAnalyzer.board.bPoint[point].color == 1 && this.boardAnalyzer.board.bPoint[point].stoneCount != 0) {
            farOuterStones += this.boardAnalyzer.board.bPoint[point].stoneCount;
         }
      }

      // A made home point holds two or more black stones on 0..5.
      for (point = 0; point < 6; ++point) {
         if (this.boardAnalyzer.board.bPoint[point].color == 1 && this.boardAnalyzer.board.bPoint[point].stoneCount > 1) {
            ++homeMadePoints;
         }
      }

      // Rewards white stones on the bar facing black's made home points. For example, 2 on the bar
      // against 3 made points scores 6.
      int blockadeScore = barStoneCount * homeMadePoints;

      // All 28 entries are scanned, so a bar or tray entry with color 1 and two or more stones
      // also counts as a made point.
      for (point = 0; point < 28; ++point) {
         if (this.boardAnalyzer.board.bPoint[point].color == 1 && this.boardAnalyzer.board.bPoint[point].stoneCount > 1) {
            ++madePoints;
         }
      }

      // blots that can still be hit count against the position
      for (point = 0; point < 28; ++point) {
         if (this.boardAnalyzer.board.bPoint[point].color == 1 && this.boardAnalyzer.board.bPoint[point].stoneCount == 1) {
            boolean isSafe = false;
            if (this.boardAnalyzer.board.bPoint[25].stoneCount != 0) {
               isSafe = false;
            } else if (point == 0) {
               isSafe = false;
            } else {
               // A black blot stays safe only if no white stone sits on any lower point, which is
               // where white stones come from as they move upward. Any white on the bar, or a blot
               // on point 0, is never safe. An unsafe blot costs 23 minus its point, so a blot on
               // 10 with white on 4 costs 13.
               for (byte behind = (byte)(point - 1); behind >= 0; --behind) {
                  if (this.boardAnalyzer.board.bPoint[behind].color == 0 && this.boardAnalyzer.board.bPoint[behind].stoneCount != 0) {
                     isSafe = false;
                     break;
                  }

                  isSafe = true;
               }
            }

            if (!isSafe) {
               blotPenalty += 23 - point;
            }
         }
      }

      // Medium skill leaves out home points, blockade and blots in a contact position; the race
      // formula is the same for all skills.
      if (skill == Ind.PC_SKILL_MEDIUM) {
         if (this.isRace()) {
            // The race formula adds twice the home stones and three per stone on bPoint[26], and
            // takes off three per outer stone, four per far-outer stone and five per stone still
            // in white's home. For example, a pip difference of 10 with 12 home and 3 off gives
            // 43.
            return pipDifference + (homeStones << 1) + this.boardAnalyzer.board.bPoint[26].stoneCount * 3 - outerStones * 3 - (farOuterStones << 2) - opponentHomeStones * 5;
         } else {
            return pipDifference + homeStones + madePoints;
         }
      } else if (this.isRace()) {
         return pipDifference + (homeStones << 1) + this.boardAnalyzer.board.bPoint[26].stoneCount * 3 - outerStones * 3 - (farOuterStones << 2) - opponentHomeStones * 5;
      } else {
         // The full contact score also counts home made points, made points and the blockade, and
         // subtracts a third of the blot penalty with integer division, so 14 becomes 4.
         return pipDifference + homeStones + homeMadePoints + madePoints + blockadeScore - blotPenalty / 3;
      }
   }

   // True when both sides have passed each other and no stone is on a bar.
   private boolean isRace() {
      // A stone on either bar means contact can still happen, so the position is not a race.
      if (this.boardAnalyzer.board.bPoint[27].stoneCount != 0) {
         return false;
      } else if (this.boardAnalyzer.board.bPoint[25].stoneCount != 0) {
         return false;
      } else {
         byte firstWhitePoint = 0;
         byte lastBlackPoint = 0;

         byte point;
         // Finds white's lowest occupied point and black's highest. Each value stays 0 when that
         // side has no stone on the board.
         for (point = 0; point < 24; ++point) {
            if (this.boardAnalyzer.board.bPoint[point].color == 0 && this.boardAnalyzer.board.bPoint[point].stoneCount != 0) {
               firstWhitePoint = point;
               break;
            }
         }

         for (point = 23; point >= 0; --point) {
            if (this.boardAnalyzer.board.bPoint[point].color == 1 && this.boardAnalyzer.board.bPoint[point].stoneCount != 0) {
               lastBlackPoint = point;
               break;
            }
         }

         // The sides have passed each other when black's highest point is not above white's
         // lowest. For example, black highest on 10 and white lowest on 12 is a race.
         if (lastBlackPoint > firstWhitePoint) {
            return false;
         } else {
            return true;
         }
      }
   }

   public boolean isDoubleOfferOk() {
      int unusedDiceCount = 0;

      byte dice;
      for (dice = 0; dice < 4; ++dice) {
         if (!this.boardAnalyzer.board.diceMove.isDiceUsed(dice)) {
            ++unusedDiceCount;
         }
      }

      // Unused dice are credited to black when diceMove.color is 1 and counted against black
      // otherwise, both by number of dice and by pips.
      int signedDiceCount = this.boardAnalyzer.board.diceMove.color == 1 ? unusedDiceCount : -unusedDiceCount;
      int unusedDicePips = 0;

      for (dice = 0; dice < 4; ++dice) {
         if (!this.boardAnalyzer.board.diceMove.isDiceUsed(dice)) {
            unusedDicePips += this.boardAnalyzer.board.diceMove.dicePoints[dice];
         }
      }

      int signedDicePips = this.boardAnalyzer.board.diceMove.color == 1 ? unusedDicePips : -unusedDicePips;
      // pipLead is black's pips minus white's plus the signed dice pips, so larger values mean
      // black is further behind. For example, black 80, white 60 and black holding 3 and 5 gives
      // 28.
      int pipLead = this.getPips(false) - this.getPips(true) + signedDicePips;
      int stoneLead = this.countStonesRemaining(false) - this.countStonesRemaining(true) + signedDiceCount;
      // In a race the result is false when black trails by more than 15 pips, trails by four or
      // more stones, or white has four or fewer stones left while black trails by 5 or more. In
      // any position, trailing by more than 56 pips also gives false.
      if (this.isRace()) {
         if (pipLead > 15) {
            return false;
         }

         if (stoneLead >= 4) {
            return false;
         }

         if (this.countStonesRemaining(true) <= 4 && pipLead >= 5) {
            return false;
         }
      }

      if (pipLead > 56) {
         return false;
      } else {
         return true;
      }
   }

   public boolean isTimeToCallDouble() {
      // Positive when black has fewer pips than white. Because && binds before ||, the result is
      // true for a race lead above 15, or for a lead above 56 in any position.
      int pipDifference = this.getPips(true) - this.getPips(false);
      return this.isRace() && pipDifference > 15 || pipDifference > 56;
   }

   /**
    * Estimates how many points black would win if play went on, and returns true when the offered
    * points cover that estimate.
    */
   public boolean isResingOfferOk(int offeredPoints) {
      int pointsPerGame = this.boardAnalyzer.layout.game.pointsPerGame;
      int blackPips = this.getPips(false);
      // backgammonPips measures how far white's laggards still have to go to leave black's home:
      // each bar stone counts 7, and each stone on point p of 0..5 counts 6 minus p. If that
      // exceeds black's whole pip count, a triple loss is expected.
      int backgammonPips = this.boardAnalyzer.board.bPoint[25].stoneCount * 7;

      for (byte point = 0; point < 6; ++point) {
         if (this.boardAnalyzer.board.bPoint[point].color == 0 && this.boardAnalyzer.board.bPoint[point].stoneCount != 0) {
            backgammonPips += this.boardAnalyzer.board.bPoint[point].stoneCount * (6 - point);
         }
      }

      int lostPoints;
      if (backgammonPips > blackPips) {
         lostPoints = pointsPerGame * 3;
      } else {
         // gammonPips measures the distance to get every white stone into its home: each bar stone
         // counts 19, and each stone on point p below 18 counts 18 minus p. Black needing fewer
         // pips than that means a double loss, otherwise a single one. For example, 1 point per
         // game with 2 white stones on point 3 gives backgammonPips 6, so black on 5 pips expects
         // 3 points.
         int gammonPips = this.boardAnalyzer.board.bPoint[25].stoneCount * 19;

         for (byte point = 0; point < 18; ++point) {
            if (this.boardAnalyzer.board.bPoint[point].color == 0 && this.boardAnalyzer.board.bPoint[point].stoneCount != 0) {
               gammonPips += this.boardAnalyzer.board.bPoint[point].stoneCount * (18 - point);
            }
         }

         lostPoints = blackPips < gammonPips ? pointsPerGame << 1 : pointsPerGame;
      }

      if (lostPoints > offeredPoints) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * True when the side still has a stone on its own bar or inside the opponent's home, white on
    * 0..5 or black on 18..23. The borne-off count is not looked at.
    */
   public boolean isBackgammon(boolean isWhite) {
      byte point;
      if (isWhite) {
         if (this.boardAnalyzer.board.bPoint[25].stoneCount != 0) {
            return true;
         }

         for (point = 0; point < 6; ++point) {
            if (this.boardAnalyzer.board.bPoint[point].stoneCount != 0 && this.boardAnalyzer.board.bPoint[point].color == 0) {
               return true;
            }
         }
      } else {
         if (this.boardAnalyzer.board.bPoint[27].stoneCount != 0) {
            return true;
         }

         for (point = 18; point < 24; ++point) {
            if (this.boardAnalyzer.board.bPoint[point].stoneCount != 0 && this.boardAnalyzer.board.bPoint[point].color == 1) {
               return true;
            }
         }
      }

      return false;
   }

   /**
    * Checks are ordered by kind of index. A move out of a tray is a back move, a move into a tray
    * is not, a move off a bar is not, and a move onto a bar is. Between board points, white going
    * down or black going up is a back move.
    */
   public boolean isBackMove(byte from, byte to, boolean isWhite) {
      if (from != 26 && from != 24) {
         if (to != 26 && to != 24) {
            if (from != 27 && from != 25) {
               if (to != 27 && to != 25) {
                  if (isWhite) {
                     if (to < from) {
                        return true;
                     }
                  } else if (to > from) {
                     return true;
                  }

                  return false;
               } else {
                  return true;
               }
            } else {
               return false;
            }
         } else {
            return false;
         }
      } else {
         return true;
      }
   }

   /**
    * Counts a side's stones on its bar and on points 0..23, so borne-off stones are left out. A
    * point counts for a side when it is non-empty and not of the other color.
    */
   private int countStonesRemaining(boolean isWhite) {
      int stoneCount = 0;
      byte point;
      if (isWhite) {
         stoneCount += this.boardAnalyzer.board.bPoint[25].stoneCount;

         for (point = 0; point < 24; ++point) {
            if (this.boardAnalyzer.board.bPoint[point].stoneCount != 0 && this.boardAnalyzer.board.bPoint[point].color != 1) {
               stoneCount += this.boardAnalyzer.board.bPoint[point].stoneCount;
            }
         }
      } else {
         stoneCount += this.boardAnalyzer.board.bPoint[27].stoneCount;

         for (point = 0; point < 24; ++point) {
            if (this.boardAnalyzer.board.bPoint[point].stoneCount != 0 && this.boardAnalyzer.board.bPoint[point].color != 0) {
               stoneCount += this.boardAnalyzer.board.bPoint[point].stoneCount;
            }
         }
      }

      return stoneCount;
   }

   /**
    * Pip count is the distance still to travel. Each bar stone counts 24, a white stone on p
    * counts 24 minus p, and a black stone on p counts p plus one, so white on 20 and black on 3
    * both count 4.
    */
   public int getPips(boolean isWhite) {
      int pips = 0;
      if (isWhite) {
         pips += this.boardAnalyzer.board.bPoint[25].stoneCount * 24;

         for (byte point = 0; point < 24; ++point) {
            if (this.boardAnalyzer.board.bPoint[point].stoneCount != 0 && this.boardAnalyzer.board.bPoint[point].color != 1) {
               pips += (24 - point) * this.boardAnalyzer.board.bPoint[point].stoneCount;
            }
         }
      } else {
         pips += this.boardAnalyzer.board.bPoint[27].stoneCount * 24;

         for (byte point = 0; point < 24; ++point) {
            if (this.boardAnalyzer.board.bPoint[point].stoneCount != 0 && this.boardAnalyzer.board.bPoint[point].color != 0) {
               pips += this.boardAnalyzer.board.bPoint[point].stoneCount * (point + 1);
            }
         }
      }

      return pips;
   }
}
