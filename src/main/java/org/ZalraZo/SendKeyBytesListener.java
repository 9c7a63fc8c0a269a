/*
 * Sends four 16-byte parameter commands, 0x8A through 0x8D, built from 32 numeric fields of the
 * DeviceControlPanel, eight fields per command in slot order. For each command, bytes 0–7 take the
 * typed values as single bytes and bytes 8–15 repeat them. One shared array is refilled for each
 * command. All four sends happen in one click, in order, and only after the holdNumbers check on
 * every field passes.
 */
package org.ZalraZo;

import android.view.View;

final class SendKeyBytesListener implements View.OnClickListener {

        final DeviceControlPanel owner;

        SendKeyBytesListener(DeviceControlPanel pane) {
                owner = pane;
        }


        // sends commands 0x8A to 0x8D
        @Override
        public final void onClick(View onClickTarget) {

                // Reused for all four commands; each fill overwrites positions 0–7, and the copy
                // loop refreshes 8–15 before the send.
                byte payload[] = new byte[16];

                // Nothing is sent unless all 32 fields hold whole numbers; otherwise the hint shows.
                if (!owner.host.holdNumbers(true, owner.slot4Input, owner.slot5Input,
                                owner.slot6Input, owner.slot7Input, owner.slot8Input,
                                owner.slot9Input, owner.slot10Input, owner.slot11Input,
                                owner.slot12Input, owner.slot13Input, owner.slot14Input,
                                owner.slot15Input, owner.slot16Input, owner.slot17Input,
                                owner.slot18Input, owner.slot19Input, owner.slot20Input,
                                owner.slot21Input, owner.slot22Input, owner.slot23Input,
                                owner.slot24Input, owner.slot25Input, owner.slot26Input,
                                owner.slot27Input, owner.slot28Input, owner.slot29Input,
                                owner.slot30Input, owner.slot31Input, owner.slot32Input,
                                owner.slot33Input, owner.slot34Input, owner.slot35Input))
                        return;
                // The byte cast keeps the low 8 bits, e.g. 200 is stored as -56 and 300 as 44.
                byte item = (byte) Integer.parseInt(owner.slot4Input.getText().toString());
                // A negative byte comes out of this branch unchanged: -56 gives 0x100 − 56 = 200,
                // which the cast turns back into -56, so typing -56 or 200 sends the same byte
                // 0xC8.
                if (item < 0)
                        item = (byte) (0x100 - Math.abs(item));
                // Field order sets byte position: slot4 goes to 0, slot5 to 1, and so on up to
                // slot11 at 7.
                payload[0] = item;

                item = (byte) Integer.parseInt(owner.slot5Input.getText().toString());
                // Typing 255 casts to -1, and 0x100 − 1 = 255 casts back to -1, so the byte sent
                // is 0xFF.
                if (item < 0)
                        item = (byte) (0x100 - Math.abs(item));
                payload[1] = item;

                item = (byte) Integer.parseInt(owner.slot6Input.getText().toString());
                // Each field repeats the same parse, cast and sign step; only the source field and
                // the position change.
                if (item < 0)
                        item = (byte) (0x100 - Math.abs(item));
                payload[2] = item;

                item = (byte) Integer.parseInt(owner.slot7Input.getText().toString());
                if (item < 0)
                        item = (byte) (0x100 - Math.abs(item));
                payload[3] = item;

                item = (byte) Integer.parseInt(owner.slot8Input.getText().toString());
                if (item < 0)
                        item = (byte) (0x100 - Math.abs(item));
                payload[4] = item;

                // slot9 lands at position 5 and, after the copy, also at 13.
                item = (byte) Integer.parseInt(owner.slot9Input.getText().toString());
                if (item < 0)
                        item = (byte) (0x100 - Math.abs(item));
                payload[5] = item;

                item = (byte) Integer.parseInt(owner.slot10Input.getText().toString());
                if (item < 0)
                        item = (byte) (0x100 - Math.abs(item));
                payload[6] = item;

                item = (byte) Integer.parseInt(owner.slot11Input.getText().toString());
                if (item < 0)
                        item = (byte) (0x100 - Math.abs(item));
                payload[7] = item;

                // Copies bytes 0–7 into 8–15; for example, if slot4 holds 5, positions 0 and 8
                // both hold 5.
                for (int i = 0; i < 8; ++i)
                        payload[i + 8] = payload[i];
                // The first command, 0x8A, carries slot4 through slot11.
                owner.host.commHandler.sendPayload((byte) 0x8A, payload);

                // The second group overwrites positions 0–7 with slot12 through slot19; positions
                // 8–15 still hold the 0x8A values until the copy below.
                item = (byte) Integer.parseInt(owner.slot12Input.getText().toString());
                if (item < 0)
                        item = (byte) (0x100 - Math.abs(item));
                // slot12 takes position 0, as slot4 did for the first command.
                payload[0] = item;

                item = (byte) Integer.parseInt(owner.slot13Input.getText().toString());
                if (item < 0)
                        item = (byte) (0x100 - Math.abs(item));
                payload[1] = item;

                item = (byte) Integer.parseInt(owner.slot14Input.getText().toString());
                if (item < 0)
                        item = (byte) (0x100 - Math.abs(item));
                payload[2] = item;

                item = (byte) Integer.parseInt(owner.slot15Input.getText().toString());
                if (item < 0)
                        item = (byte) (0x100 - Math.abs(item));
                payload[3] = item;

                item = (byte) Integer.parseInt(owner.slot16Input.getText().toString());
                if (item < 0)
                        item = (byte) (0x100 - Math.abs(item));
                payload[4] = item;

                item = (byte) Integer.parseInt(owner.slot17Input.getText().toString());
                if (item < 0)
                        item = (byte) (0x100 - Math.abs(item));
                payload[5] = item;

                item = (byte) Integer.parseInt(owner.slot18Input.getText().toString());
                if (item < 0)
                        item = (byte) (0x100 - Math.abs(item));
                payload[6] = item;

                // slot19 fills position 7, which closes the 0x8B group.
                item = (byte) Integer.parseInt(owner.slot19Input.getText().toString());
                if (item < 0)
                        item = (byte) (0x100 - Math.abs(item));
                payload[7] = item;

                // Without this copy, the 0x8B payload would repeat the 0x8A values in its upper
                // half.
                for (int i = 0; i < 8; ++i)
                        payload[i + 8] = payload[i];
                // The second command, 0x8B, carries slot12 through slot19.
                owner.host.commHandler.sendPayload((byte) 0x8B, payload);

                // Third group: slot20 through slot27 fill positions 0–7 in order.
                item = (byte) Integer.parseInt(owner.slot20Input.getText().toString());
                if (item < 0)
                        item = (byte) (0x100 - Math.abs(item));
                payload[0] = item;

                item = (byte) Integer.parseInt(owner.slot21Input.getText().toString());
                if (item < 0)
                        item = (byte) (0x100 - Math.abs(item));
                payload[1] = item;

                item = (byte) Integer.parseInt(owner.slot22Input.getText().toString());
                if (item < 0)
                        item = (byte) (0x100 - Math.abs(item));
                payload[2] = item;

                item = (byte) Integer.parseInt(owner.slot23Input.getText().toString());
                if (item < 0)
                        item = (byte) (0x100 - Math.abs(item));
                payload[3] = item;

                item = (byte) Integer.parseInt(owner.slot24Input.getText().toString());
                if (item < 0)
                        item = (byte) (0x100 - Math.abs(item));
                payload[4] = item;

                item = (byte) Integer.parseInt(owner.slot25Input.getText().toString());
                if (item < 0)
                        item = (byte) (0x100 - Math.abs(item));
                payload[5] = item;

                item = (byte) Integer.parseInt(owner.slot26Input.getText().toString());
                if (item < 0)
                        item = (byte) (0x100 - Math.abs(item));
                payload[6] = item;

                // slot27 fills position 7, the last value of the 0x8C group.
                item = (byte) Integer.parseInt(owner.slot27Input.getText().toString());
                if (item < 0)
                        item = (byte) (0x100 - Math.abs(item));
                payload[7] = item;

                // Refreshes positions 8–15 from the slot20–slot27 values.
                for (int i = 0; i < 8; ++i)
                        payload[i + 8] = payload[i];
                // The third command, 0x8C, is sent only after 0x8A and 0x8B have gone out in this
                // click.
                owner.host.commHandler.sendPayload((byte) 0x8C, payload);

                // Last group: slot28 through slot35 fill positions 0–7.
                item = (byte) Integer.parseInt(owner.slot28Input.getText().toString());
                if (item < 0)
                        item = (byte) (0x100 - Math.abs(item));
                payload[0] = item;

                item = (byte) Integer.parseInt(owner.slot29Input.getText().toString());
                if (item < 0)
                        item = (byte) (0x100 - Math.abs(item));
                payload[1] = item;

                item = (byte) Integer.parseInt(owner.slot30Input.getText().toString());
                if (item < 0)
                        item = (byte) (0x100 - Math.abs(item));
                payload[2] = item;

                item = (byte) Integer.parseInt(owner.slot31Input.getText().toString());
                if (item < 0)
                        item = (byte) (0x100 - Math.abs(item));
                payload[3] = item;

                item = (byte) Integer.parseInt(owner.slot32Input.getText().toString());
                // slot32 goes to position 4 of the 0x8D payload.
                if (item < 0)
                        item = (byte) (0x100 - Math.abs(item));
                payload[4] = item;

                item = (byte) Integer.parseInt(owner.slot33Input.getText().toString());
                if (item < 0)
                        item = (byte) (0x100 - Math.abs(item));
                payload[5] = item;

                item = (byte) Integer.parseInt(owner.slot34Input.getText().toString());
                if (item < 0)
                        item = (byte) (0x100 - Math.abs(item));
                payload[6] = item;

                // The same steps run for slot35, the 32nd and last field checked above.
                item = (byte) Integer.parseInt(owner.slot35Input.getText().toString());
                if (item < 0)
                        item = (byte) (0x100 - Math.abs(item));
                payload[7] = item;

                // Mirror once more so all sixteen bytes belong to the last group.
                for (int i = 0; i < 8; ++i)
                        payload[i + 8] = payload[i];

                // The last command is 0x8D; after it, the array holds the slot28–slot35 values
                // twice.
                owner.host.commHandler.sendPayload((byte) 0x8D, payload);
        }
}
