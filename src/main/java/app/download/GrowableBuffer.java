/*
 * Abstract byte store that grows to accept writes and drops its array once fully read. limit marks
 * the end of the written data and position the next byte to read. ensureCapacity must come before
 * writing i bytes, and drainTo consumes bytes from position.
 */
package app.download;

public abstract class GrowableBuffer
{
    public byte[] buffer;
    public int limit;
    public int position;
    public boolean eof;
    public int mark;
    public int markPos;
    public final int rawSize;
    public final int alignedSize;

	//保证可写缓冲区
    public final void ensureCapacity(int i)
    {
        // Nothing happens when the array already has room for i more bytes past limit.
        if (this.buffer == null || this.buffer.length < this.limit + i)
        {// 检查是否需要扩容
            if (this.buffer == null)
            {/* 初始化缓冲区 */
                // The first allocation is at least 8192 bytes; limit and position reset here
                // because drainTo nulls the array after it is read out.
                this.buffer = new byte[Math.max(8192, i)];
                this.limit = 0;
                this.position = 0;
            }
            else
            {/* 扩容：将缓冲区大小加倍，不够时扩到所需大小 */
                byte[] oldBuffer = this.buffer;
                // For example, length 8192, limit 8000 and i 20000 give max(16384, 28000) = 28000.
                byte[] newBuffer = new byte[Math.max(oldBuffer.length * 2, this.limit + i)];
                System.arraycopy(oldBuffer, 0, newBuffer, 0, oldBuffer.length);
                this.buffer = newBuffer;
            }
        }
    }

	//复制到输出缓冲区
    public final void drainTo(int needed, byte[] dst)
    {
        if (this.buffer != null)
        {/* 计算可读取的字节数 */
            int available = Math.min(this.limit - this.position, needed);
			// 从缓冲区复制数据
            System.arraycopy(this.buffer, this.position, dst, 0, available);
            this.position += available;
			// 如果所有数据已读取，释放缓冲区
            if (this.position >= this.limit)
            {
                this.buffer = null;
            }
        }
    }

    public GrowableBuffer(int requestedAlignedSize, int requestedRawSize)
    {
        // Rounds down to a multiple of 4, so 10 becomes 8, and is 0 if either size is not
        // positive.
        this.alignedSize = (requestedAlignedSize <= 0 || requestedRawSize <= 0) ? 0 : (requestedAlignedSize / 4) * 4;
        this.rawSize = requestedRawSize;
    }
}
