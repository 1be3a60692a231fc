// Stand-in for the host class net.minecraft.network.FriendlyByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;
import io.netty.util.ByteProcessor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.channels.GatheringByteChannel;
import java.nio.channels.ScatteringByteChannel;
import java.nio.charset.Charset;

/**
 * A ByteBuf that wraps another one (its source) and forwards every call to it, as the game's
 * FriendlyByteBuf does: reads and writes go to the source and move the source's indices.
 */
public class FriendlyByteBuf extends ByteBuf {
	private final ByteBuf source;

	/**
	 * Only the plain ByteBuf calls are here; the game's class also has its own encoders, such as
	 * writeVarInt, readUtf and writeNbt, which this stub lacks.
	 */
	public FriendlyByteBuf(ByteBuf source) {
		this.source = source;
	}

	/** A call that returns the source itself returns this wrapper, so chained calls stay wrapped. */
	private ByteBuf wrapResult(ByteBuf result) {
		return result == source ? this : result;
	}

	// Plain forwarding of every ByteBuf operation to the source.
	@Override public int capacity() { return source.capacity(); }
	@Override public ByteBuf capacity(int a) { return wrapResult(source.capacity(a)); }
	@Override public int maxCapacity() { return source.maxCapacity(); }
	@Override public ByteBufAllocator alloc() { return source.alloc(); }
	@Override public ByteOrder order() { return source.order(); }
	@Override public ByteBuf order(ByteOrder a) { return wrapResult(source.order(a)); }
	@Override public ByteBuf unwrap() { return source; }
	@Override public boolean isDirect() { return source.isDirect(); }
	@Override public boolean isReadOnly() { return source.isReadOnly(); }
	@Override public ByteBuf asReadOnly() { return wrapResult(source.asReadOnly()); }
	@Override public int readerIndex() { return source.readerIndex(); }
	@Override public ByteBuf readerIndex(int a) { return wrapResult(source.readerIndex(a)); }
	@Override public int writerIndex() { return source.writerIndex(); }
	@Override public ByteBuf writerIndex(int a) { return wrapResult(source.writerIndex(a)); }
	@Override public ByteBuf setIndex(int a, int b) { return wrapResult(source.setIndex(a, b)); }
	@Override public int readableBytes() { return source.readableBytes(); }
	@Override public int writableBytes() { return source.writableBytes(); }
	@Override public int maxWritableBytes() { return source.maxWritableBytes(); }
	@Override public boolean isReadable() { return source.isReadable(); }
	@Override public boolean isReadable(int a) { return source.isReadable(a); }
	@Override public boolean isWritable() { return source.isWritable(); }
	@Override public boolean isWritable(int a) { return source.isWritable(a); }
	@Override public ByteBuf clear() { return wrapResult(source.clear()); }
	@Override public ByteBuf markReaderIndex() { return wrapResult(source.markReaderIndex()); }
	@Override public ByteBuf resetReaderIndex() { return wrapResult(source.resetReaderIndex()); }
	@Override public ByteBuf markWriterIndex() { return wrapResult(source.markWriterIndex()); }
	@Override public ByteBuf resetWriterIndex() { return wrapResult(source.resetWriterIndex()); }
	@Override public ByteBuf discardReadBytes() { return wrapResult(source.discardReadBytes()); }
	@Override public ByteBuf discardSomeReadBytes() { return wrapResult(source.discardSomeReadBytes()); }
	@Override public ByteBuf ensureWritable(int a) { return wrapResult(source.ensureWritable(a)); }
	@Override public int ensureWritable(int a, boolean b) { return source.ensureWritable(a, b); }
	@Override public boolean getBoolean(int a) { return source.getBoolean(a); }
	@Override public byte getByte(int a) { return source.getByte(a); }
	@Override public short getUnsignedByte(int a) { return source.getUnsignedByte(a); }
	@Override public short getShort(int a) { return source.getShort(a); }
	@Override public short getShortLE(int a) { return source.getShortLE(a); }
	@Override public int getUnsignedShort(int a) { return source.getUnsignedShort(a); }
	@Override public int getUnsignedShortLE(int a) { return source.getUnsignedShortLE(a); }
	@Override public int getMedium(int a) { return source.getMedium(a); }
	@Override public int getMediumLE(int a) { return source.getMediumLE(a); }
	@Override public int getUnsignedMedium(int a) { return source.getUnsignedMedium(a); }
	@Override public int getUnsignedMediumLE(int a) { return source.getUnsignedMediumLE(a); }
	@Override public int getInt(int a) { return source.getInt(a); }
	@Override public int getIntLE(int a) { return source.getIntLE(a); }
	@Override public long getUnsignedInt(int a) { return source.getUnsignedInt(a); }
	@Override public long getUnsignedIntLE(int a) { return source.getUnsignedIntLE(a); }
	@Override public long getLong(int a) { return source.getLong(a); }
	@Override public long getLongLE(int a) { return source.getLongLE(a); }
	@Override public char getChar(int a) { return source.getChar(a); }
	@Override public float getFloat(int a) { return source.getFloat(a); }
	@Override public double getDouble(int a) { return source.getDouble(a); }
	@Override public ByteBuf getBytes(int a, ByteBuf b) { return wrapResult(source.getBytes(a, b)); }
	@Override public ByteBuf getBytes(int a, ByteBuf b, int c) { return wrapResult(source.getBytes(a, b, c)); }
	@Override public ByteBuf getBytes(int a, ByteBuf b, int c, int d) { return wrapResult(source.getBytes(a, b, c, d)); }
	@Override public ByteBuf getBytes(int a, byte[] b) { return wrapResult(source.getBytes(a, b)); }
	@Override public ByteBuf getBytes(int a, byte[] b, int c, int d) { return wrapResult(source.getBytes(a, b, c, d)); }
	@Override public ByteBuf getBytes(int a, ByteBuffer b) { return wrapResult(source.getBytes(a, b)); }
	@Override public ByteBuf getBytes(int a, OutputStream b, int c) throws IOException { return wrapResult(source.getBytes(a, b, c)); }
	@Override public int getBytes(int a, GatheringByteChannel b, int c) throws IOException { return source.getBytes(a, b, c); }
	@Override public int getBytes(int a, FileChannel b, long c, int d) throws IOException { return source.getBytes(a, b, c, d); }
	@Override public CharSequence getCharSequence(int a, int b, Charset c) { return source.getCharSequence(a, b, c); }
	@Override public ByteBuf setBoolean(int a, boolean b) { return wrapResult(source.setBoolean(a, b)); }
	@Override public ByteBuf setByte(int a, int b) { return wrapResult(source.setByte(a, b)); }
	@Override public ByteBuf setShort(int a, int b) { return wrapResult(source.setShort(a, b)); }
	@Override public ByteBuf setShortLE(int a, int b) { return wrapResult(source.setShortLE(a, b)); }
	@Override public ByteBuf setMedium(int a, int b) { return wrapResult(source.setMedium(a, b)); }
	@Override public ByteBuf setMediumLE(int a, int b) { return wrapResult(source.setMediumLE(a, b)); }
	@Override public ByteBuf setInt(int a, int b) { return wrapResult(source.setInt(a, b)); }
	@Override public ByteBuf setIntLE(int a, int b) { return wrapResult(source.setIntLE(a, b)); }
	@Override public ByteBuf setLong(int a, long b) { return wrapResult(source.setLong(a, b)); }
	@Override public ByteBuf setLongLE(int a, long b) { return wrapResult(source.setLongLE(a, b)); }
	@Override public ByteBuf setChar(int a, int b) { return wrapResult(source.setChar(a, b)); }
	@Override public ByteBuf setFloat(int a, float b) { return wrapResult(source.setFloat(a, b)); }
	@Override public ByteBuf setDouble(int a, double b) { return wrapResult(source.setDouble(a, b)); }
	@Override public ByteBuf setBytes(int a, ByteBuf b) { return wrapResult(source.setBytes(a, b)); }
	@Override public ByteBuf setBytes(int a, ByteBuf b, int c) { return wrapResult(source.setBytes(a, b, c)); }
	@Override public ByteBuf setBytes(int a, ByteBuf b, int c, int d) { return wrapResult(source.setBytes(a, b, c, d)); }
	@Override public ByteBuf setBytes(int a, byte[] b) { return wrapResult(source.setBytes(a, b)); }
	@Override public ByteBuf setBytes(int a, byte[] b, int c, int d) { return wrapResult(source.setBytes(a, b, c, d)); }
	@Override public ByteBuf setBytes(int a, ByteBuffer b) { return wrapResult(source.setBytes(a, b)); }
	@Override public int setBytes(int a, InputStream b, int c) throws IOException { return source.setBytes(a, b, c); }
	@Override public int setBytes(int a, ScatteringByteChannel b, int c) throws IOException { return source.setBytes(a, b, c); }
	@Override public int setBytes(int a, FileChannel b, long c, int d) throws IOException { return source.setBytes(a, b, c, d); }
	@Override public ByteBuf setZero(int a, int b) { return wrapResult(source.setZero(a, b)); }
	@Override public int setCharSequence(int a, CharSequence b, Charset c) { return source.setCharSequence(a, b, c); }
	@Override public boolean readBoolean() { return source.readBoolean(); }
	@Override public byte readByte() { return source.readByte(); }
	@Override public short readUnsignedByte() { return source.readUnsignedByte(); }
	@Override public short readShort() { return source.readShort(); }
	@Override public short readShortLE() { return source.readShortLE(); }
	@Override public int readUnsignedShort() { return source.readUnsignedShort(); }
	@Override public int readUnsignedShortLE() { return source.readUnsignedShortLE(); }
	@Override public int readMedium() { return source.readMedium(); }
	@Override public int readMediumLE() { return source.readMediumLE(); }
	@Override public int readUnsignedMedium() { return source.readUnsignedMedium(); }
	@Override public int readUnsignedMediumLE() { return source.readUnsignedMediumLE(); }
	@Override public int readInt() { return source.readInt(); }
	@Override public int readIntLE() { return source.readIntLE(); }
	@Override public long readUnsignedInt() { return source.readUnsignedInt(); }
	@Override public long readUnsignedIntLE() { return source.readUnsignedIntLE(); }
	@Override public long readLong() { return source.readLong(); }
	@Override public long readLongLE() { return source.readLongLE(); }
	@Override public char readChar() { return source.readChar(); }
	@Override public float readFloat() { return source.readFloat(); }
	@Override public double readDouble() { return source.readDouble(); }
	@Override public ByteBuf readBytes(int a) { return wrapResult(source.readBytes(a)); }
	@Override public ByteBuf readSlice(int a) { return wrapResult(source.readSlice(a)); }
	@Override public ByteBuf readRetainedSlice(int a) { return wrapResult(source.readRetainedSlice(a)); }
	@Override public ByteBuf readBytes(ByteBuf a) { return wrapResult(source.readBytes(a)); }
	@Override public ByteBuf readBytes(ByteBuf a, int b) { return wrapResult(source.readBytes(a, b)); }
	@Override public ByteBuf readBytes(ByteBuf a, int b, int c) { return wrapResult(source.readBytes(a, b, c)); }
	@Override public ByteBuf readBytes(byte[] a) { return wrapResult(source.readBytes(a)); }
	@Override public ByteBuf readBytes(byte[] a, int b, int c) { return wrapResult(source.readBytes(a, b, c)); }
	@Override public ByteBuf readBytes(ByteBuffer a) { return wrapResult(source.readBytes(a)); }
	@Override public ByteBuf readBytes(OutputStream a, int b) throws IOException { return wrapResult(source.readBytes(a, b)); }
	@Override public int readBytes(GatheringByteChannel a, int b) throws IOException { return source.readBytes(a, b); }
	@Override public CharSequence readCharSequence(int a, Charset b) { return source.readCharSequence(a, b); }
	@Override public int readBytes(FileChannel a, long b, int c) throws IOException { return source.readBytes(a, b, c); }
	@Override public ByteBuf skipBytes(int a) { return wrapResult(source.skipBytes(a)); }
	@Override public ByteBuf writeBoolean(boolean a) { return wrapResult(source.writeBoolean(a)); }
	@Override public ByteBuf writeByte(int a) { return wrapResult(source.writeByte(a)); }
	@Override public ByteBuf writeShort(int a) { return wrapResult(source.writeShort(a)); }
	@Override public ByteBuf writeShortLE(int a) { return wrapResult(source.writeShortLE(a)); }
	@Override public ByteBuf writeMedium(int a) { return wrapResult(source.writeMedium(a)); }
	@Override public ByteBuf writeMediumLE(int a) { return wrapResult(source.writeMediumLE(a)); }
	@Override public ByteBuf writeInt(int a) { return wrapResult(source.writeInt(a)); }
	@Override public ByteBuf writeIntLE(int a) { return wrapResult(source.writeIntLE(a)); }
	@Override public ByteBuf writeLong(long a) { return wrapResult(source.writeLong(a)); }
	@Override public ByteBuf writeLongLE(long a) { return wrapResult(source.writeLongLE(a)); }
	@Override public ByteBuf writeChar(int a) { return wrapResult(source.writeChar(a)); }
	@Override public ByteBuf writeFloat(float a) { return wrapResult(source.writeFloat(a)); }
	@Override public ByteBuf writeDouble(double a) { return wrapResult(source.writeDouble(a)); }
	@Override public ByteBuf writeBytes(ByteBuf a) { return wrapResult(source.writeBytes(a)); }
	@Override public ByteBuf writeBytes(ByteBuf a, int b) { return wrapResult(source.writeBytes(a, b)); }
	@Override public ByteBuf writeBytes(ByteBuf a, int b, int c) { return wrapResult(source.writeBytes(a, b, c)); }
	@Override public ByteBuf writeBytes(byte[] a) { return wrapResult(source.writeBytes(a)); }
	@Override public ByteBuf writeBytes(byte[] a, int b, int c) { return wrapResult(source.writeBytes(a, b, c)); }
	@Override public ByteBuf writeBytes(ByteBuffer a) { return wrapResult(source.writeBytes(a)); }
	@Override public int writeBytes(InputStream a, int b) throws IOException { return source.writeBytes(a, b); }
	@Override public int writeBytes(ScatteringByteChannel a, int b) throws IOException { return source.writeBytes(a, b); }
	@Override public int writeBytes(FileChannel a, long b, int c) throws IOException { return source.writeBytes(a, b, c); }
	@Override public ByteBuf writeZero(int a) { return wrapResult(source.writeZero(a)); }
	@Override public int writeCharSequence(CharSequence a, Charset b) { return source.writeCharSequence(a, b); }
	@Override public int indexOf(int a, int b, byte c) { return source.indexOf(a, b, c); }
	@Override public int bytesBefore(byte a) { return source.bytesBefore(a); }
	@Override public int bytesBefore(int a, byte b) { return source.bytesBefore(a, b); }
	@Override public int bytesBefore(int a, int b, byte c) { return source.bytesBefore(a, b, c); }
	@Override public int forEachByte(ByteProcessor a) { return source.forEachByte(a); }
	@Override public int forEachByte(int a, int b, ByteProcessor c) { return source.forEachByte(a, b, c); }
	@Override public int forEachByteDesc(ByteProcessor a) { return source.forEachByteDesc(a); }
	@Override public int forEachByteDesc(int a, int b, ByteProcessor c) { return source.forEachByteDesc(a, b, c); }
	@Override public ByteBuf copy() { return wrapResult(source.copy()); }
	@Override public ByteBuf copy(int a, int b) { return wrapResult(source.copy(a, b)); }
	@Override public ByteBuf slice() { return wrapResult(source.slice()); }
	@Override public ByteBuf retainedSlice() { return wrapResult(source.retainedSlice()); }
	@Override public ByteBuf slice(int a, int b) { return wrapResult(source.slice(a, b)); }
	@Override public ByteBuf retainedSlice(int a, int b) { return wrapResult(source.retainedSlice(a, b)); }
	@Override public ByteBuf duplicate() { return wrapResult(source.duplicate()); }
	@Override public ByteBuf retainedDuplicate() { return wrapResult(source.retainedDuplicate()); }
	@Override public int nioBufferCount() { return source.nioBufferCount(); }
	@Override public ByteBuffer nioBuffer() { return source.nioBuffer(); }
	@Override public ByteBuffer nioBuffer(int a, int b) { return source.nioBuffer(a, b); }
	@Override public ByteBuffer internalNioBuffer(int a, int b) { return source.internalNioBuffer(a, b); }
	@Override public ByteBuffer[] nioBuffers() { return source.nioBuffers(); }
	@Override public ByteBuffer[] nioBuffers(int a, int b) { return source.nioBuffers(a, b); }
	@Override public boolean hasArray() { return source.hasArray(); }
	@Override public byte[] array() { return source.array(); }
	@Override public int arrayOffset() { return source.arrayOffset(); }
	@Override public boolean hasMemoryAddress() { return source.hasMemoryAddress(); }
	@Override public long memoryAddress() { return source.memoryAddress(); }
	@Override public String toString(Charset a) { return source.toString(a); }
	@Override public String toString(int a, int b, Charset c) { return source.toString(a, b, c); }
	@Override public int hashCode() { return source.hashCode(); }
	@Override public boolean equals(Object a) { return source.equals(a); }
	@Override public int compareTo(ByteBuf a) { return source.compareTo(a); }
	/**
	 * Wraps the source's text in "FriendlyByteBuf(...)"; the game's toString gives the source's
	 * own text unchanged.
	 */
	@Override public String toString() { return "FriendlyByteBuf(" + source + ")"; }
	@Override public ByteBuf retain(int a) { return wrapResult(source.retain(a)); }
	@Override public ByteBuf retain() { return wrapResult(source.retain()); }
	@Override public ByteBuf touch() { return wrapResult(source.touch()); }
	@Override public ByteBuf touch(Object a) { return wrapResult(source.touch(a)); }
	@Override public int refCnt() { return source.refCnt(); }
	@Override public boolean release() { return source.release(); }
	@Override public boolean release(int a) { return source.release(a); }
}
