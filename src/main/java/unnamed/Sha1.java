/*
 * Computes a SHA-1 digest of a whole byte array in one call. digest copies initialState into state
 * and pads the message into whole 64-byte blocks. It then expands each block into the 80-word
 * schedule, runs 80 rounds on a working copy and adds the result into state, and finally writes
 * state out most significant byte first. state and schedule are instance buffers reused by every
 * call, so one instance must not run two digests at once.
 */
package unnamed;

/**
 * 实现SHA-1的类
 */
public final class Sha1 {
	
	/** 初始化时使用的哈希 */
	private final int[] initialState ={0x67452301,0xefcdab89,0x98badcfe,0x10325476,0xc3d2e1f0};
	
	/** 消息摘要缓冲区 */
	private int[] state = new int[5];
	
	/** 消息调度字缓冲区 */
	private int[] schedule = new int[80];
	
	/**
	 * 32位循环左移
	 * @param input 输入值
	 * @param bitNum 左移位数
	 * */
	private static int rotateLeft(int input , int bitNum){
		// The unsigned shift >>> keeps sign bits from filling the bits that rotate in at the
		// bottom.
		return input << bitNum | input >>> 32 - bitNum;
	}
	
	/**
	 * 计算消息的SHA-1摘要
	 * @param message 要包含在摘要中的消息
	 * @return 20字节的摘要
	 * */
	public final byte[] digest(byte[] message){
		//用初始值初始化摘要缓冲区
		System.arraycopy(initialState, 0, state, 0, initialState.length);
		
		byte[] m = message;
		int mLength = m.length;
		// Padding adds 0x80, padLength zero bytes and an 8-byte length so that the total is a
		// multiple of 64. Length 3 gives 52 zeros and 64 bytes. Length 56 needs a second block,
		// with 63 zeros and 128 bytes, and length 60 gives 59 zeros and 128 bytes. An empty
		// message becomes one 64-byte block.
		int needPad = mLength % 64;
		
		//计算需要padding多少个0
		int padLength,outputLength;
		if(needPad < 56){
			padLength = 55 - needPad;
			outputLength = mLength - needPad + 64;
		}else if(needPad == 56){
			padLength = 63;
			outputLength = mLength + 8 + 64;
		}else{
			padLength = 63 - needPad + 56;
			outputLength = mLength + 64 - needPad + 64;
		}
		
		//填充消息
		byte[] output = new byte[outputLength];
		System.arraycopy(m, 0, output, 0, mLength);
		int offset = mLength;
		//首位填充1
		output[offset++] = (byte)0x80;
		//填充0
		for(int i = 0; i < padLength; i++){
			output[offset++] = (byte)0;
		}
		// The bit count is taken as a long so that lengths above 2^28 bytes do not overflow, and
		// it is stored most significant byte first.
		long bitLength = ((long)mLength)<<3;
		byte b0,b1,b2,b3,b4,b5,b6,b7;
		b0 =(byte) (bitLength & 0xFF);
		b1 =(byte) ((bitLength >> 8)& 0xFF);
		b2 =(byte) ((bitLength >> 16)& 0xFF);
		b3 =(byte) ((bitLength >> 24)& 0xFF);
		b4 =(byte) ((bitLength >> 32)& 0xFF);
		b5 =(byte) ((bitLength >> 40)& 0xFF);
		b6 =(byte) ((bitLength >> 48)& 0xFF);
		b7 =(byte) ((bitLength >> 56)& 0xFF);
		
		output[offset++] = b7;
		output[offset++] = b6;
		output[offset++] = b5;
		output[offset++] = b4;
		output[offset++] = b3;
		output[offset++] = b2;
		output[offset++] = b1;
		output[offset] = b0;
		
		m = output;
		int count = m.length / 64;
		
		for(int i = 0; i < count; i++){
			//将64字节组织为16个32位字，大端序
			for(int j = 0 ;j < 16 ;j++){
				int offsetInM = (i << 6)+(j << 2);
				schedule[j] = (m[offsetInM]&0xff) << 24 | (m[offsetInM + 1]&0xff) << 16 | (m[offsetInM + 2]&0xff) << 8 | m[offsetInM + 3] & 0xff;
			}
			
			//构建其他字内容
			for(int j = 16;j<=79; j++ ){
				// Words 16 to 79 are built from earlier words of the same block, so the first 16
				// words must be loaded before this loop runs.
				schedule[j] = rotateLeft((schedule[j-3] ^ schedule[j-8] ^ schedule[j-14] ^ schedule[j-16]),1);
			}
			
			//初始化缓冲区
			int[] temp = new int[5];
			for(int j = 0;j<temp.length;j++){
				temp[j] = state[j];
			}
			
			//80轮运算，分四组
			int K = 0;
			for(int t = 0; t <= 19; t++){
				K = rotateLeft(temp[0],5) + (temp[1] & temp[2] | ~temp[1] & temp[3]) + temp[4] + schedule[t] + 0x5a827999;
				temp[4] = temp[3];
				temp[3] = temp[2];
				temp[2] = rotateLeft(temp[1],30);
				temp[1] = temp[0];
				temp[0] = K;
			}
			for(int t = 20; t <= 39; t++){
				K = rotateLeft(temp[0],5) + (temp[1] ^ temp[2] ^ temp[3]) + temp[4] + schedule[t] + 0x6ed9eba1;
				temp[4] = temp[3];
				temp[3] = temp[2];
				temp[2] = rotateLeft(temp[1],30);
				temp[1] = temp[0];
				temp[0] = K;
			}
			for(int t = 40; t <= 59; t++){
				K = rotateLeft(temp[0],5) + (temp[1] & temp[2] | temp[1] & temp[3] | temp[2] & temp[3]) + temp[4] + schedule[t] + 0x8f1bbcdc;
				temp[4] = temp[3];
				temp[3] = temp[2];
				temp[2] = rotateLeft(temp[1],30);
				temp[1] = temp[0];
				temp[0] = K;
			}
			for(int t = 60; t <= 79; t++){
				K = rotateLeft(temp[0],5) + (temp[1] ^ temp[2] ^ temp[3]) + temp[4] + schedule[t] + 0xca62c1d6;
				temp[4] = temp[3];
				temp[3] = temp[2];
				temp[2] = rotateLeft(temp[1],30);
				temp[1] = temp[0];
				temp[0] = K;
			}
			
			//添加此回合值到消息摘要里面
			for(int t = 0; t < temp.length ; t++){
				// The additions wrap modulo 2^32 through int overflow, which the algorithm relies
				// on.
				state[t] = state[t] + temp[t];
			}
			
			//清空缓冲区
			for(int t = 0; t < schedule.length ; t++){
				schedule[t] = 0;
			}
		}
		
		byte outputDigest[] = new byte[20];
		int d = 0;
		for(int i =0; i < state.length ; i++){
			d = state[i];
			// Each state word becomes four bytes, highest first, which gives the 20-byte result.
			outputDigest[i << 2] =(byte)( d >> 24);
			outputDigest[(i << 2) + 1] =(byte)( d >>> 16);
			outputDigest[(i << 2) + 2] =(byte) (d >>> 8);
			outputDigest[(i << 2) + 3] =(byte)( d);
		}
		return outputDigest;
		
	}
	
}
