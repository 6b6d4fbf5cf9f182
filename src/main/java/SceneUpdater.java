/**
 * Turns a pointer position into a caret or selection on a ByteBuffer text field. The shift and
 * drag flags, the click count and the drag anchor decide between a pair selection, an extended
 * range or a plain caret. Implementers also supply getCount and getIndexValue.
 */
public interface SceneUpdater {

    public static void updateState(ByteBuffer textContent, int index, int flags, boolean isShiftDown, boolean selectWordWhileMoving) {
        if(textContent==null)
            textContent.getRowCountFlag(index);

        // Stays 0 unless the buffer is marked modified, so an unmodified buffer resolves every
        // point to position 0.
        int position = 0;
        if(textContent.modified){
            // Map the point to a character position relative to the text origin
            int x = index + textContent.scrollX * -1805138927;
            int y = flags + textContent.scrollY * 2136870005;
            Pair origin = textContent.getOrigin((byte) 9);
            position += textContent.buffer.indexAt(x - (Integer)origin.first, y - (Integer)origin.second, (byte) 1);
        }
        // With both flags set, the pairs from lineBoundsAt at the stored anchor and at the
        // position go to orderAndSet, which forms the selection.
        if(isShiftDown && selectWordWhileMoving) {
          textContent.selectionMode = -1496635805;
          Pair current = textContent.lineBoundsAt(position, (byte) -94);
          Pair anchor = textContent.lineBoundsAt(textContent.dragAnchor * 424954287, (byte) -3);
          textContent.orderAndSet(anchor, current, -897946811);
        } else if(isShiftDown) {
          textContent.selectionMode = -1496635805;
          Pair bounds = textContent.lineBoundsAt(position, (byte) -44);
          textContent.setSelection((Integer)bounds.first, (Integer)bounds.second, 1908470151);
          textContent.dragAnchor = ((Integer)bounds.first) * 1886301519;
        } else if(selectWordWhileMoving) {
           textContent.setSelection(textContent.dragAnchor * 424954287, position, 1084784006);
        } else {
           // A repeated click on the anchor position selects the lineBoundsAt pair when the cursor
           // and anchor indices match, and otherwise the pair from ByteBuffer.lineBoundsOf.
           if(textContent.clickCount * 2008245585 > 0 && textContent.dragAnchor * 424954287 == position) {
              if(textContent.cursorIndex * 2100154115 == textContent.anchorIndex * 1938071929) {
                  textContent.selectionMode = -1496635805;
                  Pair bounds = textContent.lineBoundsAt(position, (byte) -83);
                  textContent.setSelection((Integer)bounds.first, (Integer)bounds.second, -616577385);
              } else {
                  textContent.selectionMode = 1301695686;
                  Pair bounds = ByteBuffer.lineBoundsOf(textContent, position, 921423252);
                  textContent.setSelection((Integer)bounds.first, (Integer)bounds.second, -487031358);
              }
           } else {
              // Any other click collapses the selection to a caret at the position and makes that
              // position the new drag anchor.
              textContent.selectionMode = 0;
              textContent.setSelection(position, position, -1951047101);
              textContent.dragAnchor = position * 1886301519;
           }

           // Only this branch, with neither flag set, writes clickCount.
           textContent.clickCount = 1858034761;
        }
    }

    int getCount();

    int getIndexValue(short value);



}
