/*
 * Base for validators: it holds a message, a message prefix and a validator type set by the
 * caller, plus a helper that reads a named property of the validated object through BeanUtils.
 */
package com.cyderia.esales.client.pub.validator.validators;

import com.cyderia.esales.client.pub.utils.BeanUtils;
import com.cyderia.esales.client.pub.validator.ValidationException;
import com.cyderia.esales.client.pub.validator.Validator;

public abstract class ValidatorSupport implements Validator
{

    /**
     * Both strings start empty, so the getters return "" rather than null until a setter runs;
     * validatorType stays null until setValidatorType.
     */
    private String messagePrefix = "";
    private String message = "";

    private String validatorType;

    public ValidatorSupport()
    {
        this.message = "";
    }

    public void setMessage( String message )
    {
        this.message = message;
    }

    public String getMessage()
    {
        return this.message;
    }

    public String getMessagePrefix()
    {
        return this.messagePrefix;
    }

    public void setMessagePrefix( String prefix )
    {
        this.messagePrefix = prefix;

    }

    public void setValidatorType( String type )
    {
        this.validatorType = type;
    }

    public String getValidatorType()
    {
        return this.validatorType;
    }

    /**
     * A missing property becomes a ValidationException naming the field, so subclasses need to
     * declare only that exception; a null property value is returned as is.
     */
    protected Object getFieldValue( String name, Object object ) throws ValidationException
    {
        Object field;

        try
        {
            field = BeanUtils.getPropertyValue( object, name );

        }
        catch (NoSuchFieldException e)
        {
            throw new ValidationException( "no such field: " + name, e );
        }

        return field;
    }
}
