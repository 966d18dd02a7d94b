package com.belrania.meet.mina;

import java.nio.charset.StandardCharsets;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

/**
 * @Description 解码器, 与 MinaEncoder 对应: 每行 UTF-8 文本 (以 \n 结尾) 为一条消息.
 * Keeps no fields: the bytes not yet decoded stay in the session's cumulative buffer.
 */
public class MinaDecoder extends CumulativeProtocolDecoder {

    @Override
    protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
        int start = in.position();
        for (int i = start; i < in.limit(); i++) {
            if (in.get(i) == '\n') {
                byte[] line = new byte[i - start];
                in.get(line);
                // skip the '\n'
                in.get();
                out.write(new String(line, StandardCharsets.UTF_8));
                // true: decode again if more bytes remain
                return true;
            }
        }
        // No complete line yet: keep the bytes and wait for more.
        return false;
    }
}
