package com.rensatec.abcd.greeting;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;

import com.rensatec.abcd.greeting.facade.AccountHolder;
import com.rensatec.jee.arq.spring.core.servicing.annotations.interfaces.IContract;
import com.rensatec.jee.arq.spring.core.servicing.annotations.interfaces.IUser;

/** The aspects that the annotation processors generate for AccountHolder are woven into it. */
public class GeneratedIdsTest {

	@Test
	public void accountHolderAnswersItsUserAndContract() {
		AccountHolder holder = new AccountHolder();
		holder.setUser("jdoe");
		holder.setAccount("ES0001");
		assertEquals(Collections.singletonMap("user", "jdoe"), ((IUser) holder).getIdUsers());
		assertEquals(Collections.singletonMap("account", "ES0001"), ((IContract) holder).getIdContracts());
	}
}
