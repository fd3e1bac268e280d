package com.kakao.oreum.sdk.context;

import com.kakao.oreum.sdk.annotation.Accessibility;
import com.kakao.oreum.sdk.annotation.Stability;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

/**
 * A context data interface.
 */
@Accessibility.Public
@Stability.Evolving
@Immutable
public interface CtxData {

	/**
	 * @return A {@link CtxData} identifier.
	 */
	@Nonnull
	Object id();

	/**
	 * Indicate {@link CtxData} and it's type.
	 */
	@Target({ ElementType.TYPE })
	@Retention(RetentionPolicy.RUNTIME)
	@interface Typed {

		/**
		 * A name of {@link CtxData}.<p>
		 * Use dot-delimited name.
		 *
		 * <br/><code>com.kakao.oreum.sdk.cardpay</code>
		 *
		 * @return type name.
		 */
		String value();
	}

	class Type {

		/**
		 * Get the {@link com.kakao.oreum.sdk.context.CtxDataType} by class.
		 *
		 * @param ctxDataClass The class of {@link CtxData}.
		 * @param <T> the type of {@link CtxData}.
		 * @return {@link com.kakao.oreum.sdk.context.CtxDataType}.
		 */
		@SuppressWarnings("unchecked")
		public static <T extends CtxData> CtxDataType get(Class<T> ctxDataClass) {
			// Typed is not @Inherited, so only an annotation on this exact class counts, not one
			// on a superclass.
			Typed typeName = ctxDataClass.getAnnotation(Typed.class);
			if (typeName != null) {
				return CtxDataType.named(typeName.value());
			}
			// Null means the class has no @Typed. Registry.register rejects such converters.
			return null;
		}

		/**
		 * Get the {@link com.kakao.oreum.sdk.context.CtxDataType} by instance.
		 *
		 * @param ctxData The instance of {@link CtxData}.
		 * @param <T> the type of {@link CtxData}.
		 * @return {@link com.kakao.oreum.sdk.context.CtxDataType}.
		 */
		@SuppressWarnings("unchecked")
		public static <T extends CtxData> CtxDataType get(T ctxData) {
			if (ctxData != null) {
				// Uses the runtime class, so a subclass without its own @Typed yields null.
				return get((Class<T>)ctxData.getClass());
			}
			return null;
		}

	}

}
