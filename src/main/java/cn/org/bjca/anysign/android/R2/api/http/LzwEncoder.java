/*
 * Compresses a byte array of pixel indices with variable-width LZW in the GIF image-data layout.
 * encode writes the initial code size, then compress sends a clear code followed by codes whose
 * width grows from init_bits up to 12 bits. output packs each code least-significant-bit first
 * into bytes, and char_out groups those bytes into length-prefixed sub-blocks. An open-addressed
 * hash table (hTab keys, codeTab codes) maps each prefix code plus next byte to its dictionary
 * code. Once 4096 codes are used, the table is cleared and another clear code is sent.
 */
package cn.org.bjca.anysign.android.R2.api.http;

import java.io.IOException;
import java.io.OutputStream;

/**
 * LZW压缩编码
 * 
 * 
 */
final class LzwEncoder {
	private static final int EOF = -1;

	private static int DEFAULT_BITS = 12;
	private static int HASH_SIZE = 5003;

	/**
	 * 数据宽度
	 */
	private int width;

	/**
	 * 数据高度
	 */
	private int height;

	/**
	 * 数据长度
	 */
	private int dataLen;

	/**
	 * 数据指针
	 */
	private int pDataIndex;

	/**
	 * 最小编码大小
	 */
	private int minCodeSize;

	/**
	 * 压缩后的最大位数
	 */
	private int maxBits = DEFAULT_BITS;

	/**
	 * 号为 <code>maxBits</code> 的最大编码（上限）
	 */
	private int maxMaxCode = (1 << DEFAULT_BITS);

	/**
	 * HASH表
	 */
	private int[] hTab = new int[HASH_SIZE];

	/**
	 * HASH编码表
	 */
	private int[] codeTab = new int[HASH_SIZE];

	private int hsize = HASH_SIZE;

	/**
	 * 第一个空闲条目
	 */
	private int freeEnt = 0;

	private int gInitBits;
	private int clearCode;
	private int endCode;

	/**
	 * 清空标志
	 */
	private boolean fClear = false;

	private int nBits;
	private int maxCode;

	/**
	 * 要输出的编码和未打包的字节的字节累加器数目
	 */
	private int nCurAccum = 0;
	private int nCurBits = 0;

	private int[] masks = { 0x0000, 0x0001, 0x0003, 0x0007, 0x000F, 0x001F,
			0x003F, 0x007F, 0x00FF, 0x01FF, 0x03FF, 0x07FF, 0x0FFF, 0x1FFF,
			0x3FFF, 0x7FFF, 0xFFFF };

	/**
	 * 数据缓冲区（最多256个字节）
	 */
	private byte[] accum = new byte[256];
	private int nCount;

	private byte[] pixAry;

	LzwEncoder(int width, int height, byte[] pixels, int color_depth) {
		this.width = width;
		this.height = height;
		this.pixAry = pixels;
		// Codes need at least 2 bits, so a depth of 1 still uses a minimum code size of 2.
		this.minCodeSize = Math.max(2, color_depth);
	}

	private int nextPixel() {
		if (dataLen == 0)
			return EOF;
		--dataLen;
		byte pix = pixAry[pDataIndex++];
		// Masking yields 0..255, so a negative byte can never be mistaken for EOF.
		return pix & 0xff;
	}

	/**
	 * 计算指定位数所能表示的最大编码
	 */
	private static int maxCodeOf(int bits) {
		return (1 << bits) - 1;
	}

	private void output(int code, OutputStream outs) throws IOException {
		// Keeps only the nCurBits pending bits and places the new code above them; e.g. with 1
		// pending bit, a 9-bit code makes 10 bits, one byte goes out and 2 bits stay pending.
		nCurAccum &= masks[nCurBits];
		if (nCurBits > 0) {
			nCurAccum |= (code << nCurBits);
		}else{
			nCurAccum = code;
		}
		nCurBits += nBits;
		while (nCurBits >= 8) {
			char_out((byte) (nCurAccum & 0xff), outs);
			nCurAccum >>= 8;
			nCurBits -= 8;
		}
		// The width grows only after the code is written: at 9 bits, once freeEnt passes 511,
		// nBits becomes 10 and maxCode 1023. At 12 bits maxCode becomes 4096, which freeEnt never
		// exceeds. A pending clear instead resets the width to gInitBits.
		if ((freeEnt > maxCode) || fClear) {
			if (fClear) {
				maxCode = (1 << (nBits = gInitBits)) - 1;
				fClear = false;
			} else {
				++nBits;
				if (nBits == maxBits) {
					maxCode = maxMaxCode;
				} else {
					maxCode = (1 << nBits) - 1;
				}
			}
		}
		if (code == endCode) {
			// The end code pushes out the last partial byte and then the final sub-block.
			while (nCurBits > 0) {
				char_out((byte) (nCurAccum & 0xff), outs);
				nCurAccum >>= 8;
				nCurBits -= 8;
			}
			flush_char(outs);
		}
	}

	private void cl_block(OutputStream outs) throws IOException {
		cl_hash(hsize); // 清空哈稀表
		// The dictionary restarts just past the clear and end codes. fClear makes output send this
		// clear code at the current width and then drop back to the initial width.
		freeEnt = clearCode + 2; // 第一个空闲入口
		fClear = true; // 设置清空标志
		output(clearCode, outs);
	}

	private void cl_hash(int hsize) {
		for (int i = 0; i < hsize; ++i)
			hTab[i] = -1;
	}

	private void compress(int init_bits, OutputStream outs) throws IOException {
		int fcode;
		int i;
		int c;
		int ent;
		int disp;
		int hsize_reg;
		int hshift = 0;
		gInitBits = init_bits; // 设置编码压缩前/后的有效位数
		fClear = false; // 初始清除标志
		nBits = gInitBits; // 当前位数为初始值
		maxCode = (1 << nBits) - 1; // 计算当前要传出的码值
		// For init_bits 9 (8-bit pixels): clear code 256, end code 257, first free code 258,
		// maxCode 511.
		clearCode = 1 << (init_bits - 1); // 计算清除码
		endCode = clearCode + 1; // 结束码，为清除码+1
		freeEnt = clearCode + 2; // 设置第一个空闲入口
		nCount = 0; // 清除字节数据缓冲区
		ent = nextPixel(); // 输入第一个字节
		// 根据HASH表大小计算移位数
		for (int size = hsize; size < 65536; size <<= 1)
			++hshift;
		// With hsize 5003 the loop runs 4 times, so hshift is 4 and (c << 4) ^ ent stays below
		// 4096, inside the table.
		hshift = 8 - hshift;
		hsize_reg = hsize;
		cl_hash(hsize_reg); // 清空HASH表中所有数据
		output(clearCode, outs); // 输出清除码
		outer_loop: while ((c = nextPixel()) != EOF) {
			// The key joins the next byte with the current prefix code; ent stays below 4096, so
			// the 12-bit shift keeps the two apart.
			fcode = (c << maxBits) + ent;
			i = (c << hshift) ^ ent; // 异或运算查找HASH表
			if (hTab[i] == fcode) {
				ent = codeTab[i];
				continue;
			}
			if (hTab[i] >= 0) { // 非空字段，二次探测
				// Probes backwards by a fixed step of hsize - i, wrapping past 0, until it finds a
				// match or an empty slot (-1).
				disp = hsize_reg - i; // 起始偏移量
				if (i == 0)
					disp = 1;
				do {
					if ((i -= disp) < 0)
						i += hsize_reg;
					if (hTab[i] == fcode) {
						ent = codeTab[i];
						continue outer_loop;
					}
				} while (hTab[i] >= 0);
			}
			// No entry for prefix+c: emit the prefix, start a new prefix at c, and store prefix+c
			// in the empty slot the probe stopped at.
			output(ent, outs);
			ent = c;
			if (freeEnt < maxMaxCode) {
				codeTab[i] = freeEnt++; // 代码编号
				hTab[i] = fcode;
			} else
				cl_block(outs);
		}
		// 输出最后一个字符
		output(ent, outs);
		output(endCode, outs);
	}

	/**
	 * 处理剩余缓冲区内的所有数据
	 * */
	private void flush_char(OutputStream outs) throws IOException {
		if (nCount > 0) {
			outs.write(nCount);
			outs.write(accum, 0, nCount);
			nCount = 0;
		}
	}

	/**
	 * Add the contents of the current buffer to the available transmission
	 * buffer,dumping in the process,if it's full
	 */
	private void char_out(byte c, OutputStream outs) throws IOException {
		accum[nCount++] = c;
		// Each sub-block holds at most 254 data bytes and is preceded by its count byte.
		if (nCount >= 254) {
			flush_char(outs);
		}
	}

	/**
	 * 压缩图像
	 */
	final void encode(OutputStream os) throws IOException {

		os.write(minCodeSize); // write "initial code size"
		// pixels must hold at least width*height bytes.
		dataLen = width * height; // 初始化数据长度
		pDataIndex = 0; // 初始化数据指针
		compress(minCodeSize + 1, os);
		// A zero-length sub-block ends the image data.
		os.write(0); // write block terminator

	}
}
