/*
 * Buffers incoming bytes and cuts them into '$'-prefixed packets, each prefix having its own fixed
 * length. appendBytes adds data at writePos. Each parseFrame call consumes at most one packet or
 * one unknown byte at readPos and reports it in PacketInfo. Type 10 means a packet was taken whole
 * or passed its checksum, and 9 means a failed checksum or a skipped byte. Type 0 means no packet,
 * either after dropping bytes with no '$' or while waiting for more data. Callers alternate
 * appendBytes with parseFrame calls.
 */
package org.AlnoTix;

public final class StreamParser {
	/**
	 * Unparsed bytes are buffer[readPos, writePos); both indexes return to 0 when the data runs
	 * out or the buffer overflows.
	 */
	int readPos = 0;
	int writePos = 0;

	int primaryPort = 8888;
	int secondaryPort = 2222;
	
	/**
	 * Twice the 5120-byte limit of appendBytes, so prefix reads from any readPos stay inside the
	 * array even past writePos.
	 */
	byte []buffer = new byte[1024*10];

	int errorCount = 0;
	public int port = 0;
	public String  host = "";
	
	private int countMismatchesAtReadPos(String pattern) {
		return countMismatches(this.buffer, pattern, this.readPos, pattern.length());
	}

	/**
	 * Returns 0 and consumes packetLength bytes into a new payload only when the prefix matches at
	 * readPos and enough bytes are buffered; otherwise returns 1 and changes nothing. Example:
	 * "$DIN" with 10 bytes buffered keeps returning 1 until 14 bytes are present.
	 */
	private int matchPacket(String prefix, int availableLength, PacketInfo packetInfo, int packetLength) {
		int mismatches = countMismatches(this.buffer, prefix, this.readPos, prefix.length());
		if (mismatches != 0 || availableLength < packetLength) {
			return 1;
		}
		packetInfo.type = 10;
		packetInfo.description = prefix;
		packetInfo.payload = new byte[packetLength];
		for (int i = 0; i < packetLength; i++) {
			packetInfo.payload[i] = this.buffer[this.readPos + i];
		}
		this.readPos += packetLength;
		return 0;
	}

	/**
	 * Compares each byte with the low 8 bits of the matching char; a result of 0 means an exact
	 * match.
	 */
	private static int countMismatches(byte[] data, String expected, int offset, int count) {
		int mismatches = 0;
		for (int i = 0; i < count; i++) {
			byte expectedByte = (byte) expected.charAt(i);
			if (data[offset + i] != expectedByte) {
				mismatches++;
			}
		}
		return mismatches;
	}

	
	public final void parseFrame(PacketInfo packetInfo)
	{
		int available_length;
		int i;	

		packetInfo.type = 0;
	
		// find $
		while((char)this.buffer[this.readPos] != '$')
		{
			this.readPos++;
			if(this.readPos >= this.writePos) 
			{ 
				// With no data left, both indexes reset and index 0 is set to '0', so a call on
				// the empty buffer never sees a '$' there.
				this.readPos = this.writePos = 0; 
				this.buffer[this.readPos]=0x30; 
				return;
			}
		}
		
		available_length = this.writePos - this.readPos;
		
		// With fewer than 2 bytes the method returns with type 0 and consumes nothing.
		if(available_length >= 2)
		{
			if(matchPacket("$STP", available_length, packetInfo, 99) == 0)
			{
				// The signed sum of payload bytes 0-97, cut to its low byte, must equal byte 98;
				// for example bytes summing to 300 match a final byte of 44.
				int checksum = 0;
				//check checksum 
				for(i = 0; i < 98; i++) checksum += packetInfo.payload[i];
				//update type
				packetInfo.type = 9;
				if((byte)checksum == packetInfo.payload[98]) packetInfo.type = 10;
				return;
			}

			if(matchPacket("$SX4", available_length, packetInfo, 99) == 0)
			{
				int checksum = 0;
				//check checksum 
				for(i = 0; i < 98; i++) checksum += packetInfo.payload[i];
				//update type
				packetInfo.type = 9;
				if((byte)checksum == packetInfo.payload[98]) packetInfo.type = 10;
				return;
			}

			if(matchPacket("$DIN", available_length, packetInfo, 14) == 0)
			{
				int checksum = 0;
				//check checksum 
				for(i = 0; i < 13; i++) checksum += packetInfo.payload[i];
				//update type
				packetInfo.type = 9;
				if((byte)checksum == packetInfo.payload[13]) packetInfo.type = 10;
				return;
			}

			// The first successful match consumes its packet and ends the chain; these packets
			// keep type 10 from matchPacket without a checksum test.
			if(matchPacket("$SETD", available_length, packetInfo, 31) == 0
			   || matchPacket("$DOCAP", available_length, packetInfo, 6) == 0
			   || matchPacket("$DOYMA", available_length, packetInfo, 6) == 0
			   || matchPacket("$DOYMM", available_length, packetInfo, 6) == 0)
			{
				// packet consumed without checksum
			}
			else if(matchPacket("$PAR", available_length, packetInfo, 45) == 0)
			{
				int checksum = 0;
				//check checksum 
				for(i = 0; i < 44; i++) checksum += packetInfo.payload[i];
				//update type
				packetInfo.type = 9;
				if((byte)checksum == packetInfo.payload[44]) packetInfo.type = 10;
				return;
			}

			else if(matchPacket("$DBLE", available_length, packetInfo, 21) == 0)
			{
				// The sum covers only bytes 5-15 and is checked against byte 16, so bytes 17-20
				// are consumed unchecked.
				int checksum = 0;
				//check checksum 
				for(i = 5; i < 16; i++) checksum += packetInfo.payload[i];
				//update type
				packetInfo.type = 9;
				if((byte)checksum == packetInfo.payload[16]) packetInfo.type = 10;
				return;	
			}
			// custom commands:
			else if(matchPacket("$MG2", available_length, packetInfo, 13) == 0
					|| matchPacket("$MG3", available_length, packetInfo, 13) == 0
					|| matchPacket("$MG1", available_length, packetInfo, 25) == 0
					|| matchPacket("$LIM", available_length, packetInfo, 16) == 0
					|| matchPacket("$PUR", available_length, packetInfo, 37) == 0
					|| matchPacket("$HHH", available_length, packetInfo, 40) == 0
					|| matchPacket("$QUZA", available_length, packetInfo, 35) == 0
					|| matchPacket("$PAED", available_length, packetInfo, 16) == 0
					|| matchPacket("$SETEN", available_length, packetInfo, 6) == 0
					|| matchPacket("$SETEX", available_length, packetInfo, 6) == 0
					|| matchPacket("$1MIN", available_length, packetInfo, 5) == 0)
			{
				// packet consumed without checksum
			}
			// now check unparsed data
			else if(available_length >= 6 && countMismatchesAtReadPos("$STP") != 0 
										&& countMismatchesAtReadPos("$SX4") != 0
										&& countMismatchesAtReadPos("$DIN") != 0
										&& countMismatchesAtReadPos("$SETD") != 0
										&& countMismatchesAtReadPos("$DOCAP") != 0
										&& countMismatchesAtReadPos("$DOYMA") != 0
										&& countMismatchesAtReadPos("$DOYMM") != 0
										&& countMismatchesAtReadPos("$PAR") != 0
										&& countMismatchesAtReadPos("$MG2") != 0
										&& countMismatchesAtReadPos("$MG3") != 0
										&& countMismatchesAtReadPos("$MG1") != 0
										&& countMismatchesAtReadPos("$LIM") != 0
										&& countMismatchesAtReadPos("$PUR") != 0
										&& countMismatchesAtReadPos("$HHH") != 0
										&& countMismatchesAtReadPos("$QUZA") != 0
										&& countMismatchesAtReadPos("$PAED") != 0
										&& countMismatchesAtReadPos("$SETEN") != 0
										&& countMismatchesAtReadPos("$SETEX") != 0
										&& countMismatchesAtReadPos("$1MIN") != 0
										&& countMismatchesAtReadPos("$DBLE") != 0)
			{
				// no known packet here, skip one byte
				packetInfo.type = 9;
				// Reached only with at least 6 bytes and no known prefix at readPos. A known
				// prefix whose packet is still incomplete, or fewer than 6 bytes, returns type 0
				// with readPos unchanged.
				this.readPos ++;
				return;
			}
			
		}
    	
	}
	
	
	/**
	 * Moves the unparsed bytes to the front first, so a frame cut between reads is kept. Appends
	 * only while the total stays under 5120 bytes. Otherwise both the buffered and the new
	 * bytes are discarded.
	 */
	public final void appendBytes(byte [] data, int len) {
		int i;		
		for(i = this.readPos; i < this.writePos; i++)  this.buffer[i - this.readPos] = this.buffer[i];
		this.writePos -= this.readPos;
		this.readPos = 0;
		// Example: 5000 unparsed bytes plus 200 new ones make 5200, which is not under 5120, so
		// all 5200 bytes are lost.
		if((this.writePos + len) < (1024*5))
		{
			for(i = 0; i < len; i++)  this.buffer[this.writePos + i] = data[i];
			this.writePos += len;
		}
		else
		{
			this.readPos = this.writePos = 0;
		}
	}
}
