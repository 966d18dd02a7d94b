/*
 * Writes each outgoing message as its text plus a newline in UTF-8, so frames end at line breaks;
 * the buffer starts at the string's char count and expands when multi-byte characters need more
 * bytes.
 */
package com.belrania.meet.mina;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * @Description 编码器 ,对消息进行编码
 */
public class MinaEncoder extends ProtocolEncoderAdapter {
	///定义字符集
		private Charset charset = Charset.forName("UTF-8");
		//拿到一个字符集的编码器
		private CharsetEncoder charsetEncoder = charset.newEncoder();

		/**
		 *
		 * @param iosession  远程连接主机
		 * @param message  要传输的消息
		 * @param protocolEncoderOutput 形式为一个输出流
		 * @throws Exception
		 */
		@Override
		public void encode(IoSession iosession, Object message,
				ProtocolEncoderOutput protocolEncoderOutput) throws Exception {
			//拿到消息字符串+\n表示换行
			String value = message.toString() + "\n";
			//获取一个IoBuffer
			IoBuffer buffer = IoBuffer.allocate(value.length());
			//允许自动扩展，写入的数据超过分配的空间时会自动扩展
			buffer.setAutoExpand(true);
			//对字符串编码
			buffer.putString(value, charsetEncoder);
			//翻转此缓冲区。首先将限制设置为当前位置，然后将位置设置为零。
			buffer.flip();
			//写出buffer并刷新，最后释放buffer
			protocolEncoderOutput.write(buffer);
			// flush hands the encoded buffer on down the chain, through SslFilter once write has
			// added it.
			protocolEncoderOutput.flush();
			buffer.free();
		}

}
