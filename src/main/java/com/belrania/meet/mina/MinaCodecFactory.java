/*
 * Supplies the codec filter with a decoder and encoder taken from BeanFactory, so every session
 * shares the same cached MinaDecoder and MinaEncoder instead of getting new ones.
 */
package com.belrania.meet.mina;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

public class MinaCodecFactory implements ProtocolCodecFactory{
		
		/**
		 * 解码
		 */
		@Override
		public ProtocolDecoder getDecoder(IoSession session) throws Exception {
			return BeanFactory.getBean(MinaDecoder.class);
		}
		
		/**
		 * 编码
		 */
		@Override
		public ProtocolEncoder getEncoder(IoSession session) throws Exception {
			return BeanFactory.getBean(MinaEncoder.class);
		}

}
